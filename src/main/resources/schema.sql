-- Tables read by the prescription history report; load with psql -f. Keeps existing rows.
CREATE TABLE IF NOT EXISTS articulo (
    art_id          integer PRIMARY KEY,
    descripcion     varchar(200) NOT NULL,
    caracteristicas varchar(500)
);

-- One row per prescription that an article was sold on.
CREATE TABLE IF NOT EXISTS historial_receta (
    hr_id     serial PRIMARY KEY,
    fecha     timestamp NOT NULL,
    art_id    integer NOT NULL REFERENCES articulo (art_id),
    cantidad  numeric(12, 2) NOT NULL,
    receta    varchar(50) NOT NULL,
    medico    varchar(200) NOT NULL,
    paciente  varchar(200) NOT NULL
);

CREATE TABLE IF NOT EXISTS venta_conf (
    id        integer PRIMARY KEY,
    decimales integer NOT NULL
);

INSERT INTO venta_conf (id, decimales) VALUES (1, 2) ON CONFLICT (id) DO NOTHING;
