package dalrivel;

import static dalrivel.BaseDatosPrueba.valor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.sql.Connection;
import java.sql.DriverManager;

import org.junit.BeforeClass;
import org.junit.Test;

public class ApiMemoTest {

    /**
     * Prefix for reading memo rows; callers append the quoted PISA folio and, where needed, the
     * sequence.
     */
    static final String TR06 = "SELECT T06DES FROM MEXDDSV9.TR06 WHERE T06T\u00d1 = ";

    @BeforeClass
    public static void datos() throws Exception {
        BaseDatosPrueba.iniciar();
        BaseDatosPrueba.iniciarIBMi();
        BaseDatosPrueba.sql(
            "INSERT INTO MEXRDBV9.WFTAGINFGR (WFINGFOLIO, WFINGFOLRE, WFINGREFER, WFINGSTATU, WFINGIDMOV) VALUES (1300101, '130010101', '5512345678', 'ASIGNADA', 'Q')",
            "INSERT INTO MEXRDBV9.WFTAGINFGR (WFINGFOLIO, WFINGFOLRE, WFINGREFER, WFINGSTATU, WFINGIDMOV) VALUES (1300102, '130010102', '5587654321', 'ASIGNADA', 'O')",
            "INSERT INTO MEXRDBV9.WFRUSUARIO (WFUSTCVEUS, WFUSTCOD, WFUSTNOM) VALUES ('USRC101', '1300101', 'CARLOS RUIZ')");
    }

    @Test
    public void escribeElMemoDeLaQuejaEnTR06() throws Exception {
        // Arguments are folioPPlex, folioPisa, technician, library, memo text and user.
        String memo = new ApiMemo().InsertamosMemo("1300101", "130010101", "1300101", "QAS", "CAMBIO DE MODEM", "USRC101");
        assertTrue(memo, memo.startsWith("FECHA:"));
        // The header takes the user's code and name from WFRUSUARIO, and the INICIO line adds the
        // user key.
        assertTrue(memo, memo.contains("\nEXPEDIENTE:1300101 NOMBRE:CARLOS RUIZ\nINICIO:1300101 CARLOS RUIZ USRC101 "));
        assertTrue(memo, memo.contains("\nCAMBIO DE MODEM\nFIN:1300101 CARLOS RUIZ USRC101 "));
        // The body lands at sequence 4, consistent with the five memo lines taking sequences 1 to
        // 5. The second memo then takes 6 to 10, with its body at 9.
        assertEquals("CAMBIO DE MODEM", valor(TR06 + "'130010101' AND T06SQ\u00d1 = 4"));
        assertEquals(memo, valor("SELECT WFDETRESPU FROM MEXRDBV9.WFTDETAPIS WHERE WFDETAPI = 'V1.2.11_ApiMemo' AND WFDETSTATU = 'EXITO' AND WFDETEXPT1 = '1300101'"));
        // un segundo memo sigue la secuencia del folio
        new ApiMemo().InsertamosMemo("", "130010101", "1300101", "QAS", "SEGUNDO", "USRC101");
        assertEquals("SEGUNDO", valor(TR06 + "'130010101' AND T06SQ\u00d1 = 9"));
    }

    @Test
    public void elMemoDeLaOrdenLoEscribeElRPG() throws Exception {
        String memo = new ApiMemo().InsertamosMemo("", "130010102", "1300102", "QAS", "VISITA REPROGRAMADA", "USRC101");
        assertTrue(memo, memo.startsWith("FECHA:"));
        // The FIN line shows user code 1300101 even though the technician argument is 1300102.
        assertTrue(memo, memo.contains("\nVISITA REPROGRAMADA\nFIN:1300101 CARLOS RUIZ USRC101 "));
        // For the type O order no TR06 row exists under its folio.
        assertNull(valor(TR06 + "'130010102'"));
    }

    @Test
    public void parteCadaRenglonEn78Caracteres() throws Exception {
        // A string of 78 'A' characters.
        String a78 = new String(new char[78]).replace('\0', 'A');
        Connection con = DriverManager.getConnection(BaseDatosPrueba.URL, "PLEXV10", "PLEXV10");
        try {
            // Arguments are connection, schema, folio, text, width 78 and first sequence 5. The
            // text splits at the newline and then into 78-character pieces, giving two full rows
            // and BC at sequences 5, 6 and 7.
            assertEquals("OK:1", ApiMemo.writeMemo(con, "MEXDDSV9", "130010103", a78 + "\n" + a78 + "BC", 78, 5));
        } finally {
            con.close();
        }
        assertEquals(a78, valor(TR06 + "'130010103' AND T06SQ\u00d1 = 5"));
        assertEquals(a78, valor(TR06 + "'130010103' AND T06SQ\u00d1 = 6"));
        assertEquals("BC", valor(TR06 + "'130010103' AND T06SQ\u00d1 = 7"));
        // Exactly three rows, so neither the newline nor the exact-width line adds an empty row.
        assertEquals("3", valor("SELECT COUNT(*) FROM MEXDDSV9.TR06 WHERE T06T\u00d1 = '130010103'"));
    }

    @Test
    public void respondeErrorPorMemoVacioOFolioAjeno() throws Exception {
        ApiMemo api = new ApiMemo();
        // Checks run in this order: empty memo, folio mismatch, then empty folioPisa. Each call
        // here fails on the first check that applies.
        assertEquals("ERROR: Memo viene vac\u00edo.", api.InsertamosMemo("1300101", "130010101", "1300199", "QAS", "", "USRC101"));
        assertEquals("ERROR: ID Tarea enviado no concuerda con el ID Tarea del Folio", api.InsertamosMemo("1300102", "130010101", "1300199", "QAS", "X", "USRC101"));
        assertEquals("ERROR: folioPisa viene vac\u00edo.", api.InsertamosMemo("1300101", "", "1300199", "QAS", "X", "USRC101"));
        // All three failures are logged under technician 1300199.
        assertEquals("3", valor("SELECT COUNT(*) FROM MEXRDBV9.WFTDETAPIS WHERE WFDETAPI = 'V1.2.11_ApiMemo' AND WFDETSTATU = 'ERROR' AND WFDETEXPT1 = '1300199'"));
    }

    @Test
    public void folioSinModuloRespondeErrorYCierraLaConexion() throws Exception {
        // An equal session count before and after shows the connection is closed when folio
        // 960010101 has no order.
        String sesiones = valor("SELECT COUNT(*) FROM INFORMATION_SCHEMA.SESSIONS");
        assertEquals("ERROR: Ocurrio un error, Contacte al Administrador.", new ApiMemo().InsertamosMemo("", "960010101", "9600101", "QAS", "X", "H6USR"));
        assertEquals("ERROR", valor("SELECT WFDETSTATU FROM MEXRDBV9.WFTDETAPIS WHERE WFDETAPI = 'V1.2.11_ApiMemo' AND WFDETEXPT1 = '9600101'"));
        assertEquals(sesiones, valor("SELECT COUNT(*) FROM INFORMATION_SCHEMA.SESSIONS"));
    }
}
