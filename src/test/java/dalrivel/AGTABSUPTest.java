/*
 * Tests AGTABSUP on the test database set up once by BaseDatosPrueba.iniciar. Each test inserts
 * its own rows with H3 text keys or 93000xx folios, calls one AGTABSUP method, and checks either
 * the returned value or the rows the method wrote. The cases cover menu options for a state and
 * qualifier, assigning pending folios, listing orders without agenda dates, and updating with
 * dates in two formats.
 */
package dalrivel;

import static dalrivel.BaseDatosPrueba.valor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;

public class AGTABSUPTest {

    @BeforeClass
    public static void datos() throws Exception {
        BaseDatosPrueba.iniciar();
    }

    @Test
    public void listaLasOpcionesDelEstadoYCalificador() throws Exception {
        BaseDatosPrueba.sql("INSERT INTO MEXRDBV9.WFTMODULOS (WFMOTNIR, WFMOTMODUL) VALUES (9301, 'H3MODULO')",
            "INSERT INTO MEXRDBV9.WFESTAFJO (WFNIRFJO, WFEMPRESA, WFPERFIL, WFMODULO, WFEDOACTUA, WFCALIFACT, WFFJOAOM) VALUES (9301, 'H3EMP', 'H3PERFIL', 9301, 'H3ESTADO', 'H3CALIF', 'M')",
            "INSERT INTO MEXRDBV9.WFTFJOPANT (WFTPANIR, WFTPAPATH) VALUES (9301, '/h3/pantalla')",
            "INSERT INTO MEXRDBV9.WFTOPCION (WFTFOCLAVE, WFTFOPATH, WFTFONIRPA, WFTFONIRFJ) VALUES ('H3OPCION', '/h3/opcion', 9301, 9301)");
        // The four inserted rows are tied together by the number 9301, and the result is a list of
        // [option key, option path] pairs.
        assertEquals("[[H3OPCION, /h3/opcion]]", new AGTABSUP().getOpciones("H3ESTADO", "H3CALIF").toString());
    }

    @Test
    public void asignaCadaFolioPendienteConSusPropiosDatos() throws Exception {
        BaseDatosPrueba.sql("INSERT INTO MEXRDBV9.WFTAGINFGR (WFINGFOLIO, WFINGSTATU) VALUES (9300011, 'ASIGNADA'), (9300012, 'PENDIENTE')");
        // The lists are parallel by index: position 0 is folio 9300011, already ASIGNADA, and
        // position 1 is 9300012, PENDIENTE. The check expects the technician's assignment to carry
        // every value at position 1, those of the pending folio.
        assertEquals("OK", new AGTABSUP().InsertAsig("H3TECASIG", "2026-12-15", Arrays.asList("H3C1", "H3C2"), Arrays.asList("H3Z1", "H3Z2"),
            Arrays.asList("H3D1", "H3D2"), Arrays.asList("9300011", "9300012"), Arrays.asList("H3REF1", "H3REF2"), Arrays.asList("1", "2"), "", ""));
        assertEquals("9300012,H3C2,H3Z2,H3D2,H3REF2,2", valor("SELECT WFPATFOLOT||','||WFPATCENTR||','||WFPATZONA||','||WFPATDISTO||','||WFPATFOLRE||','||WFPATPUNTO "
            + "FROM MEXRDBV9.WFTASIGINI WHERE WFPATNIRTE = 'H3TECASIG'"));
    }

    @Test
    public void listaLasOrdenesSinFechaDeAgenda() throws Exception {
        BaseDatosPrueba.sql("INSERT INTO MEXRDBV9.WFTAGINFGR (WFINGFOLIO, WFINGSTATU, WFINGCNTRO, WFINGFCITA, WFINGFHAGE, WFINGFCOMP) VALUES "
            + "(9300021, 'ASIGNADA', 'H3OTS', NULL, NULL, NULL), (9300022, 'ASIGNADA', 'H3OTS', TIMESTAMP '2026-12-15 08:00:00', TIMESTAMP '2026-12-14 09:30:00', NULL)");
        // Every filter is empty except center H3OTS and user USRDEMO01.
        String ots = new AGTABSUP().getOTs("", "", "H3OTS", "", "", "", "", "", "", "", "", "", "", "", "USRDEMO01", "", "");
        // Key "03" holds the folio; the folio with no dates at all must be listed too.
        assertTrue(ots, ots.contains("\"03\":\"9300021\"") && ots.contains("\"03\":\"9300022\""));
        // The agenda timestamp 2026-12-14 09:30:00 is split into a date under "12" and a time
        // under "84".
        assertTrue(ots, ots.contains("\"12\":\"2026-12-14\"") && ots.contains("\"84\":\"09:30:00\""));
    }

    @Test
    public void actualizarConFechaEnOtroFormatoRespondeError() throws Exception {
        BaseDatosPrueba.sql("INSERT INTO MEXRDBV9.WFTAGINFGR (WFINGFOLIO, WFINGSTATU) VALUES (9300031, 'NUEVO')");
        // A dd/MM/yyyy date answers "OK", while the same call with yyyy-MM-dd answers the error
        // text.
        assertEquals("OK", new AGTABSUP().Actualizar("N", "1", "H3TAREA", "15/12/2026", "08:00:00", "09:00:00", "", "", "09:00:00", "", "", "9300031", "H3D"));
        assertEquals("Error al Actualizar Estado", new AGTABSUP().Actualizar("N", "1", "H3TAREA", "2026-12-15", "08:00:00", "09:00:00", "", "", "09:00:00", "", "",
            "9300031", "H3D"));
    }
}
