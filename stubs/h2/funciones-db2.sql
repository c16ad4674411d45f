-- Stand-in (solo para H2 en MODE=DB2): funciones de DB2 for i que H2 no trae y que usa el SQL del codigo.
-- DATE(x) y VARCHAR(x) son built-ins de DB2; FUN_HABILI y FUN_TECOTS son UDFs de la base real cuya logica
-- no esta en este codigo: aqui responden cadena vacia. Idempotente. El Java en linea requiere el JDK al ejecutar.

CREATE SCHEMA IF NOT EXISTS MEXRDBV9;

-- DATE(timestamp | date | texto ISO 'aaaa-mm-dd...') -> DATE
CREATE ALIAS IF NOT EXISTS "DATE" AS $$
java.time.LocalDate fecha(String v) {
    return v == null ? null : java.time.LocalDate.parse(v.trim().substring(0, 10));
}
$$;

-- VARCHAR(x) -> texto del valor
CREATE ALIAS IF NOT EXISTS "VARCHAR" AS $$
String texto(String v) {
    return v;
}
$$;

CREATE ALIAS IF NOT EXISTS MEXRDBV9.FUN_HABILI AS $$
String funHabili(String esquema, String valor) {
    return "";
}
$$;

CREATE ALIAS IF NOT EXISTS MEXRDBV9.FUN_TECOTS AS $$
String funTecots(String esquema, String folio) {
    return "";
}
$$;
