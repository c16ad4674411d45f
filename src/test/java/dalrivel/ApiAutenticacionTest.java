/*
 * Tests ApiAutenticacion.Principal(technician, division) on the test database. Rows inserted once
 * in @BeforeClass give an active and an inactive technician, with status codes CACT and CINA
 * carrying WFFILLER01 Y and N, expected back as ACTIVO and INACTIVO. Every check reads the fields
 * of the returned Autenticacion; failures appear as "ERROR:" text in respuesta, never as
 * exceptions.
 */
package dalrivel;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.lang.reflect.Method;

import melvidex.Autenticacion;

import org.junit.BeforeClass;
import org.junit.Test;

public class ApiAutenticacionTest {

    @BeforeClass
    public static void datos() throws Exception {
        BaseDatosPrueba.iniciar();
        BaseDatosPrueba.sql(
            "INSERT INTO MEXRDBV9.WFECTECN (WFTECTID, WFTECTIP, WFTECSTAT, WFTCMPONIR) VALUES ('1300301', 'PROPIO', 'CACT', '1330')",
            "INSERT INTO MEXRDBV9.WFECTECN (WFTECTID, WFTECTIP, WFTECSTAT, WFTCMPONIR) VALUES ('1300302', 'TERCEROS', 'CINA', '1331')",
            "INSERT INTO MEXRDBV9.WFESTATUS (WFESTATUS, WFFILLER01) VALUES ('CACT', 'Y'), ('CINA', 'N')");
    }

    @Test
    public void autenticaAlTecnicoActivoOInactivo() {
        // Division "Q" is expected to give database "QAS".
        Autenticacion activo = new ApiAutenticacion().Principal("1300301", "Q");
        assertEquals("EXITO", activo.getRespuesta());
        assertEquals("1300301", activo.getTecnico());
        assertEquals("PROPIO", activo.getTipoTecnico());
        assertEquals("ACTIVO", activo.getEstatus());
        assertEquals("QAS", activo.getBaseDatos());
        Autenticacion inactivo = new ApiAutenticacion().Principal("1300302", "Q");
        assertEquals("EXITO", inactivo.getRespuesta());
        assertEquals("INACTIVO", inactivo.getEstatus());
    }

    @Test
    public void laDivisionDaLasLibrerias() throws Exception {
        // "MN" also gives QAS, while lower-case "q" is refused, so divisions are matched
        // case-sensitively.
        assertEquals("QAS", new ApiAutenticacion().Principal("1300301", "MN").getBaseDatos());
        assertEquals("ERROR: Division Incorrecta", new ApiAutenticacion().Principal("1300301", "q").getRespuesta());
        // obtieneLibreria is private and static, so it is reached by reflection with setAccessible
        // and invoked with a null target.
        Method libreria = ApiAutenticacion.class.getDeclaredMethod("obtieneLibreria", String.class);
        libreria.setAccessible(true);
        assertArrayEquals(new String[] { "MTY", "QRO" }, (String[]) libreria.invoke(null, "Y"));
        assertArrayEquals(new String[] { "CDJ", "CHI" }, (String[]) libreria.invoke(null, "C"));
        assertArrayEquals(new String[] { "CVA" }, (String[]) libreria.invoke(null, "MS"));
    }

    @Test
    public void respondeErrorPorDatoFaltanteOTecnicoInexistente() {
        assertEquals("ERROR: Tecnico viene Vacio", new ApiAutenticacion().Principal("", "Q").getRespuesta());
        assertEquals("ERROR: Division viene Vacio", new ApiAutenticacion().Principal("1300301", "").getRespuesta());
        // An unknown technician still gets INACTIVO and keeps the empty default database.
        Autenticacion desconocido = new ApiAutenticacion().Principal("1300399", "Q");
        assertEquals("ERROR: No se encontro tecnico", desconocido.getRespuesta());
        assertEquals("INACTIVO", desconocido.getEstatus());
        assertEquals("", desconocido.getBaseDatos());
    }

    @Test
    public void respondeErrorSiLaDivisionNoTieneConexion() {
        // PBA (division P) no esta en PLTCATDIV: su conexion es nula
        assertEquals("ERROR: No se pudo conectar a la Base de Datos", new ApiAutenticacion().Principal("1300301", "P").getRespuesta());
    }
}
