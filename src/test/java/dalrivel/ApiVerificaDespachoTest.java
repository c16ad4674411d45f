/*
 * Tests the static ApiVerificaDespacho.verificaDesp, which returns a raw HashMap with Bandera and
 * Mensaje for a technician and library. Bandera is 0 for a dispatched order, 1 for none, and 2 for
 * missing input or a database failure. Setup seeds technician 1000011 (NIR 5011) with dispatched
 * order 7011, and 1000012 (NIR 5012) with only assigned order 7012.
 */
package dalrivel;

import static org.junit.Assert.assertEquals;

import java.util.HashMap;

import org.junit.BeforeClass;
import org.junit.Test;

public class ApiVerificaDespachoTest {

    @BeforeClass
    public static void datos() throws Exception {
        BaseDatosPrueba.iniciar();
        BaseDatosPrueba.sql(
            "INSERT INTO MEXRDBV9.WFECTECN (WFTECTID, WFTCMPONIR, WFTECNOM) VALUES ('1000011', '5011', 'LUIS')",
            "INSERT INTO MEXRDBV9.WFECTECN (WFTECTID, WFTCMPONIR, WFTECNOM) VALUES ('1000012', '5012', 'EVA')",
            "INSERT INTO MEXRDBV9.WFTAGINFGR (WFINGFOLIO, WFINGFOLRE, WFINGSTATU) VALUES (7011, 'P7011', 'DESPACHADA')",
            "INSERT INTO MEXRDBV9.WFTASIGINI (WFPATFOLOT, WFPATFOLRE, WFPATNIRTE) VALUES (7011, 'P7011', '5011')",
            "INSERT INTO MEXRDBV9.WFTAGINFGR (WFINGFOLIO, WFINGFOLRE, WFINGSTATU) VALUES (7012, 'P7012', 'ASIGNADA')",
            "INSERT INTO MEXRDBV9.WFTASIGINI (WFPATFOLOT, WFPATFOLRE, WFPATNIRTE) VALUES (7012, 'P7012', '5012')");
    }

    @Test
    public void informaLaOrdenDespachadaDelTecnico() {
        HashMap resp = ApiVerificaDespacho.verificaDesp("1000011", "QAS");
        assertEquals("0", resp.get("Bandera"));
        // The folio is padded to nine digits, so 7011 becomes 000007011.
        assertEquals("Tecnico con OT Despachada: Folio 000007011, Estado: DESPACHADA", resp.get("Mensaje"));
    }

    @Test
    public void tecnicoSinOrdenDespachada() {
        HashMap resp = ApiVerificaDespacho.verificaDesp("1000012", "QAS");
        // Technician 1000012's only order is ASIGNADA, so it does not count.
        assertEquals("1", resp.get("Bandera"));
        assertEquals("No tiene Orden Despachada.", resp.get("Mensaje"));
    }

    @Test
    public void respondeErrorPorDatoFaltante() {
        HashMap resp = ApiVerificaDespacho.verificaDesp("", "QAS");
        assertEquals("2", resp.get("Bandera"));
        assertEquals("ERROR: Expediente viene vac\u00edo.", resp.get("Mensaje"));
        // An empty library has its own message, reached here with a valid technician.
        assertEquals("ERROR: Librer\u00eda viene vac\u00eda.", ApiVerificaDespacho.verificaDesp("1000011", "").get("Mensaje"));
    }

    @Test
    public void respondeErrorSiFallaLaBase() throws Exception {
        // conBaseSinTablas hands back the map the callable returns.
        HashMap resp = ApiDespachoTest.conBaseSinTablas(() -> ApiVerificaDespacho.verificaDesp("9400001", "H4SINTAB"));
        assertEquals("2", resp.get("Bandera"));
        assertEquals(ApiDespachoTest.ERROR_ADMIN, resp.get("Mensaje"));
    }
}
