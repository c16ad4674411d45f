/*
 * Tests ApiTotalTareas.obtTareasTotales, which returns a JSONObject with a Mensaje and, when tasks
 * exist, a Datos array of ESTADO and TOTAL entries. The counts cover one technician's orders on
 * one day. Setup seeds channel C4, technician 1300401 with NIR 1340, and five orders. Two are
 * ASIGNADA, one DESPACHADA and one COMPLETADA, all due today, and one is COMPLETE, due tomorrow.
 * The IBM i host is not started here.
 */
package dalrivel;

import static org.junit.Assert.assertEquals;

import java.time.LocalDate;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;

public class ApiTotalTareasTest {

    @BeforeClass
    public static void datos() throws Exception {
        BaseDatosPrueba.iniciar();
        BaseDatosPrueba.sql(
            "INSERT INTO MEXRDBV9.WFTFUETCAN (WFFUTCLAVE, WFFUTDESC) VALUES ('C4', 'CANCTAREAS')",
            "INSERT INTO MEXRDBV9.WFECTECN (WFTECTID, WFTCMPONIR) VALUES ('1300401', '1340')",
            "INSERT INTO MEXRDBV9.WFTAGINFGR (WFINGFOLIO, WFINGSTATU) VALUES (1300401, 'ASIGNADA'), (1300402, 'ASIGNADA'), "
                + "(1300403, 'DESPACHADA'), (1300404, 'COMPLETADA'), (1300405, 'COMPLETE')",
            "INSERT INTO MEXRDBV9.WFTASIGINI (WFPATFOLOT, WFPATNIRTE, WFPATFHCOM) VALUES (1300401, '1340', CURRENT DATE), "
                + "(1300402, '1340', CURRENT DATE), (1300403, '1340', CURRENT DATE), (1300404, '1340', CURRENT DATE), "
                + "(1300405, '1340', DATEADD('DAY', 1, CURRENT DATE))");
    }

    static JSONObject tareas(String expediente, String fecha, String canal) throws Exception {
        // The result comes back as Object and is cast; the library is QAS and the user USRC401.
        return (JSONObject) new ApiTotalTareas().obtTareasTotales(expediente, fecha, "QAS", canal, "USRC401");
    }

    @Test
    public void cuentaLasTareasDelDiaPorEstado() throws Exception {
        JSONObject hoy = tareas("1300401", "", "CANCTAREAS");
        // The message reports 2 tasks although four orders fall due today.
        assertEquals("EXITO: Se encontraron un Total de  2 Tareas para el Tecnico: 1300401", hoy.get("Mensaje").toString());
        JSONArray datos = hoy.getJSONArray("Datos");
        // Datos holds at least two groups in no fixed order, so the ASIGNADA entry is picked by
        // name.
        JSONObject asignadas = datos.getJSONObject(datos.getJSONObject(0).getString("ESTADO").equals("ASIGNADA") ? 0 : 1);
        assertEquals("2", asignadas.getString("TOTAL"));
        // la fecha llega aaaa-mm-dd y se consulta como dd/mm/yy
        assertEquals(hoy.toString(), tareas("1300401", LocalDate.now().toString(), "CANCTAREAS").toString());
        // Tomorrow only the COMPLETE order matches, so Datos has one group.
        JSONObject manana = tareas("1300401", LocalDate.now().plusDays(1).toString(), "CANCTAREAS");
        assertEquals(1, manana.getJSONArray("Datos").length());
        assertEquals("COMPLETE", manana.getJSONArray("Datos").getJSONObject(0).getString("ESTADO"));
        // A day without orders is still reported with EXITO, not as an error.
        assertEquals("EXITO: T\u00e9cnico no tiene Tareas para este D\u00eda", tareas("1300401", "2001-01-01", "CANCTAREAS").get("Mensaje").toString());
    }

    @Test
    public void respondeErrorPorCanalOTecnico() throws Exception {
        assertEquals("ERROR: Canal no existe en PISAPLEXV10.", tareas("1300401", "", "CANCNOEXISTE").get("Mensaje").toString());
        assertEquals("ERROR: Expediente del T\u00e9cnico no recibido.", tareas("", "", "CANCTAREAS").get("Mensaje").toString());
        assertEquals("ERROR: T\u00e9cnico no existe en PISAPLEXV10.", tareas("1300499", "", "CANCTAREAS").get("Mensaje").toString());
    }

    /**
     * The failure surfaces as the shared admin message inside Mensaje; no exception reaches the
     * caller.
     */
    @Test
    public void respondeErrorSiFallaLaConsulta() throws Exception {
        // una fecha que no existe hace fallar la consulta de tareas
        assertEquals(ApiDespachoTest.ERROR_ADMIN, tareas("1300401", "2026-02-30", "CANCTAREAS").get("Mensaje").toString());
    }
}
