/*
 * Tests ApiConsultaTarea.despacho_API against the shared H2 database and the IBM i host process.
 * Setup seeds channel A3 (CANACONSULTA), technician 1100301 holding dispatched order 1100301 with
 * PISA folio A100301, and technician 1100302 with no order row pointing at its NIR. Each test
 * either fixes the text program PX0076_API returns in parameter 1 or leaves it unset. Results are
 * checked in the returned string and in the WFTDETAPIS log row. The @After hook clears the reply,
 * so a test that expects the request echoed back is not affected by an earlier one.
 */
package dalrivel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

public class ApiConsultaTareaTest {

    /**
     * The RPG reply. Its Folio is order 1100301 zero-padded to nine digits, the same padding the
     * request uses.
     */
    static final String XML = "<Respuesta><Estado>DESPACHADA</Estado><Folio>001100301</Folio></Respuesta>";

    @BeforeClass
    public static void datos() throws Exception {
        BaseDatosPrueba.iniciar();
        BaseDatosPrueba.iniciarIBMi();
        BaseDatosPrueba.sql(
            "INSERT INTO MEXRDBV9.WFESTADO (WFESTADO, WFESTADNIR) VALUES ('A3ESTADO', 1131)",
            "INSERT INTO MEXRDBV9.WFTFUETCAN (WFFUTCLAVE, WFFUTDESC) VALUES ('A3', 'CANACONSULTA')",
            "INSERT INTO MEXRDBV9.WFECTECN (WFTECTID, WFTCMPONIR) VALUES ('1100301', '1131')",
            "INSERT INTO MEXRDBV9.WFECTECN (WFTECTID, WFTCMPONIR) VALUES ('1100302', '1132')",
            "INSERT INTO MEXRDBV9.WFTAGINFGR (WFINGFOLIO, WFINGFOLRE, WFINGSTATU) VALUES (1100301, 'A100301', 'DESPACHADA')",
            "INSERT INTO MEXRDBV9.WFTASIGINI (WFPATNIRTE, WFPATFOLOT, WFPATFOLRE) VALUES ('1131', 1100301, 'A100301')");
    }

    @After
    public void sinRespuestasRPG() throws Exception {
        BaseDatosPrueba.respuestaIBMi("PX0076_API", 1, null);
    }

    /**
     * Every call uses user USRA3; only the five API inputs vary.
     */
    static String consulta(String folioPPlex, String folioPisa, String tecnico, String libreria, String canal) {
        return new ApiConsultaTarea().despacho_API(folioPPlex, folioPisa, tecnico, libreria, canal, "USRA3");
    }

    @Test
    public void regresaLaRespuestaDelRPGParaLaOrdenDespachadaDelTecnico() throws Exception {
        BaseDatosPrueba.respuestaIBMi("PX0076_API", 1, XML);
        String resp = consulta("", "", "1100301", "QAS", "CANACONSULTA");
        // The RPG text is right-padded to 6000 characters by %-6000s and wrapped in square
        // brackets.
        assertEquals("[" + String.format("%-6000s", XML) + "]", resp);
        // The log keeps only the first 198 characters of the response, so the expected value is
        // resp.substring(0, 198) prefixed by the EXITO status.
        assertEquals("EXITO|" + resp.substring(0, 198), BaseDatosPrueba.valor(
            "SELECT WFDETSTATU || '|' || WFDETRESPU FROM MEXRDBV9.WFTDETAPIS WHERE WFDETAPI = 'V1.2.11_ApiConsTar' AND WFDETRESPU LIKE '[<Respuesta>%'"));
    }

    @Test
    public void mandaAlRPGLaClaveDelCanalYElFolioDelFolioPisa() {
        // sin respuesta fijada el stand-in regresa la solicitud que recibio
        String resp = consulta("", "A100301", "1100301", "QAS", "CANACONSULTA");
        // Only the ApiConsTar_ prefix of IdUnico is fixed, so the rest of the request is checked
        // from the closing IdUnico tag on.
        assertTrue(resp, resp.startsWith("[<Solicitud><ParametrosDeSolicitud><IdUnico>ApiConsTar_"));
        // Canal carries key A3, looked up from description CANACONSULTA. Folio is order 1100301,
        // found through PISA folio A100301 and padded to nine digits.
        assertTrue(resp, resp.contains("</IdUnico><Canal>A3</Canal><Folio>001100301</Folio><Tecnico>1100301</Tecnico></ParametrosDeSolicitud></Solicitud>"));
        String conAmpersand = consulta("9400001", "", "H4&01", "QAS", "CANACONSULTA");
        // folioPPlex 9400001 becomes 009400001, and the & in the technician id is escaped as
        // &amp;.
        assertTrue(conAmpersand, conAmpersand.contains("<Folio>009400001</Folio><Tecnico>H4&amp;01</Tecnico></ParametrosDeSolicitud>"));
    }

    @Test
    public void respondeErrorSinOrdenDespachadaODatoFaltante() throws Exception {
        // Technician 1100302 exists with NIR 1132, but no WFTASIGINI row uses that NIR.
        assertEquals("ERROR: T\u00e9cnico no tiene OT Despachada.", consulta("", "", "1100302", "QAS", "CANACONSULTA"));
        assertEquals("ERROR: Canal no recibido.", consulta("1100301", "", "1100301", "QAS", ""));
        assertEquals("ERROR: Expediente del T\u00e9cnico no recibido.", consulta("1100301", "", "", "QAS", "CANACONSULTA"));
        assertEquals("ERROR: Librer\u00eda viene vac\u00edo.", consulta("1100301", "", "1100301", "", "CANACONSULTA"));
        // Validation failures are logged with status ERROR under the technician id.
        assertEquals("ERROR", BaseDatosPrueba.valor("SELECT WFDETSTATU FROM MEXRDBV9.WFTDETAPIS WHERE WFDETAPI = 'V1.2.11_ApiConsTar' AND WFDETEXPT1 = '1100302'"));
    }

    @Test
    public void respondeErrorSiFallaLaBase() throws Exception {
        // Library H4SINTAB points at a schema without tables, so the first query fails and the
        // generic admin message comes back instead of an exception.
        assertEquals(ApiDespachoTest.ERROR_ADMIN, ApiDespachoTest.conBaseSinTablas(() -> consulta("9400001", "", "9400001", "H4SINTAB", "CANACONSULTA")));
    }
}
