/*
 * Shared static state, read and written from anywhere in the program.
 */
package jalralio.seusuario;

/** The user's settings; the start sets the address that reports are e-mailed to. */
public class PUsuarios {

    public static String fEMail;
}
