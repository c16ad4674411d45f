/*
 * Tests ApiConsultaFolio.getInfoConsFol(reference folio, library) on the test database. Technician
 * 1000001, named in the order's WFINFADI05, is expected as preferred, and the one with NIR 5002 in
 * WFTASIGINI as assigned, each as "name paternal maternal". Errors come back in getError, which is
 * "" on success.
 */
package dalrivel;

import static org.junit.Assert.assertEquals;

import melvidex.InfoConsfolDto;

import org.junit.BeforeClass;
import org.junit.Test;

public class ApiConsultaFolioTest {

    @BeforeClass
    public static void datos() throws Exception {
        BaseDatosPrueba.iniciar();
        BaseDatosPrueba.sql(
            "INSERT INTO MEXRDBV9.WFECTECN (WFTECTID, WFTCMPONIR, WFTECNOM, WFTECAPP, WFTECAPM) VALUES ('1000001', '5001', 'JUAN', 'PEREZ', 'LOPEZ')",
            "INSERT INTO MEXRDBV9.WFECTECN (WFTECTID, WFTCMPONIR, WFTECNOM, WFTECAPP, WFTECAPM) VALUES ('1000002', '5002', 'ANA', 'RUIZ', 'DIAZ')",
            "INSERT INTO MEXRDBV9.WFTAGINFGR (WFINGFOLIO, WFINGFOLRE, WFINGSTATU, WFINGELPPL, WFINGETAPA, WFINFADI05) VALUES (700001, 'P700001', 'ASIGNADA', 'D12', 'INSTALACION', '1000001')",
            "INSERT INTO MEXRDBV9.WFTASIGINI (WFPATFOLOT, WFPATFOLRE, WFPATNIRTE) VALUES (700001, 'P700001', '5002')");
    }

    @Test
    public void regresaLosDatosDeLaOrden() {
        // The lookup is by reference P700001 and yields the internal folio 700001.
        InfoConsfolDto dto = ApiConsultaFolio.getInfoConsFol("P700001", "QAS");
        assertEquals("", dto.getError());
        assertEquals("700001", dto.getFolioPPlex());
        assertEquals("JUAN PEREZ LOPEZ", dto.getTecnPrefer());
        assertEquals("ANA RUIZ DIAZ", dto.getTecnAsign());
        assertEquals("ASIGNADA", dto.getEdoTarea());
        assertEquals("D12", dto.getDistrito());
        assertEquals("INSTALACION", dto.getEtapaPisa());
    }

    @Test
    public void respondeErrorPorDatoFaltanteOOrdenInexistente() {
        assertEquals("ERROR: Folio viene vac\u00edo.", ApiConsultaFolio.getInfoConsFol("", "QAS").getError());
        assertEquals("ERROR: Librer\u00eda viene vac\u00edo.", ApiConsultaFolio.getInfoConsFol("P700001", "").getError());
        assertEquals("ERROR: No existe la OT P799999", ApiConsultaFolio.getInfoConsFol("P799999", "QAS").getError());
    }

    @Test
    public void respondeErrorSiFallaLaBase() throws Exception {
        // ApiDespachoTest.conBaseSinTablas runs the call against a library with no tables, and the
        // shared ERROR_ADMIN message is expected.
        assertEquals(ApiDespachoTest.ERROR_ADMIN, ApiDespachoTest.conBaseSinTablas(() -> ApiConsultaFolio.getInfoConsFol("H400001", "H4SINTAB")).getError());
    }
}
