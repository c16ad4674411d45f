/*
 * Tests ApiDespachoGR.despachoGeoRef, which takes a technician, scenario and radius and reports
 * the order that program PX0236CL picks. The program's results arrive in parameters 6 to 9. Each
 * test sets them in the response file, and all four are cleared after every test. Setup seeds
 * channel A2 (CANAGEOREF) and technician 1100201 with NIR 1121.
 */
package dalrivel;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

public class ApiDespachoGRTest {

    @BeforeClass
    public static void datos() throws Exception {
        BaseDatosPrueba.iniciar();
        BaseDatosPrueba.iniciarIBMi();
        BaseDatosPrueba.sql(
            "INSERT INTO MEXRDBV9.WFESTADO (WFESTADO, WFESTADNIR) VALUES ('A2ESTADO', 1121)",
            "INSERT INTO MEXRDBV9.WFTFUETCAN (WFFUTCLAVE, WFFUTDESC) VALUES ('A2', 'CANAGEOREF')",
            "INSERT INTO MEXRDBV9.WFECTECN (WFTECTID, WFTCMPONIR) VALUES ('1100201', '1121')");
    }

    @After
    public void sinRespuestasRPG() throws Exception {
        for (int n = 6; n <= 9; n++) {
            BaseDatosPrueba.respuestaIBMi("PX0236CL", n, null);
        }
    }

    static String despacha(String tecnico, String escenario, String radio, String canal) {
        return new ApiDespachoGR().despachoGeoRef(tecnico, escenario, radio, "QAS", canal, "USRA2");
    }

    @Test
    public void despachaLaOrdenQueDaElRPG() throws Exception {
        // Parameter 6 is the order folio, 7 the PISA folio, 8 the distance and 9 the status. The
        // success message is built from the first three.
        BaseDatosPrueba.respuestaIBMi("PX0236CL", 6, "1100203");
        BaseDatosPrueba.respuestaIBMi("PX0236CL", 7, "A100203");
        BaseDatosPrueba.respuestaIBMi("PX0236CL", 8, "1.25");
        BaseDatosPrueba.respuestaIBMi("PX0236CL", 9, "EXITO");
        String resp = despacha("1100201", "2", "5", "CANAGEOREF");
        assertEquals("EXITO: OT Despachada con FolioPPlex: 1100203, FolioPisa: A100203, Distancia:1.25", resp);
        // The log row is found by the two folios the RPG returned. It holds the technician id and
        // the full response.
        assertEquals("EXITO|1100201|" + resp, BaseDatosPrueba.valor(
            "SELECT WFDETSTATU || '|' || WFDETEXPT1 || '|' || WFDETRESPU FROM MEXRDBV9.WFTDETAPIS WHERE WFDETAPI = 'V1.2.11_ApiDespachoGR' AND WFDETFOLOT = '1100203' AND WFDETFOLRE = 'A100203'"));
    }

    @Test
    public void rechazaDatosInvalidosYRegresaElMensajeDelRPG() throws Exception {
        // Scenario 2 needs a radius. Scenario 1 with an empty radius goes on to the RPG below.
        assertEquals("ERROR: Radio no recibido.", despacha("1100201", "2", "", "CANAGEOREF"));
        // A 9-character radius is rejected even for scenario 1; at most 8 are allowed.
        assertEquals("ERROR: Radio no debe de ser mayor a 8 posiciones.", despacha("1100201", "1", "123456789", "CANAGEOREF"));
        assertEquals("ERROR: Escenario no recibido.", despacha("1100201", "", "5", "CANAGEOREF"));
        // The channel and technician lookups fail before any radius question arises.
        assertEquals("ERROR: Canal no existe en PISAPLEXV10.", despacha("1100201", "1", "", "CANANOEXISTE"));
        assertEquals("ERROR: T\u00e9cnico no existe en PISAPLEXV10.", despacha("1100299", "1", "", "CANAGEOREF"));
        assertEquals("ERROR", BaseDatosPrueba.valor("SELECT WFDETSTATU FROM MEXRDBV9.WFTDETAPIS WHERE WFDETAPI = 'V1.2.11_ApiDespachoGR' AND WFDETEXPT1 = '1100299'"));
        // A status other than EXITO in parameter 9 is returned unchanged as the whole response.
        BaseDatosPrueba.respuestaIBMi("PX0236CL", 9, "NO HAY OT CERCANA");
        assertEquals("NO HAY OT CERCANA", despacha("1100201", "1", "", "CANAGEOREF"));
    }

    @Test
    public void respondeErrorSiFallaLaBase() throws Exception {
        assertEquals(ApiDespachoTest.ERROR_ADMIN, ApiDespachoTest.conBaseSinTablas(
            () -> new ApiDespachoGR().despachoGeoRef("9400001", "1", "", "H4SINTAB", "H4CANAL", "USRH4")));
    }
}
