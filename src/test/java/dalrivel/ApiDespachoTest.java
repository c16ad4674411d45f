/*
 * Tests ApiDespacho.Principal, which moves a technician's assigned order to DESPACHADA through
 * program XX1596F2CL. The class also holds helpers and constants that the other API tests reuse.
 * Setup seeds channel A1 and an ASIGNADA to DESPACHADA transition for company E11, then one
 * technician per case through orden. Orders 1100101 and 1100102 can be dispatched, 1100103 is
 * COMPLETADA and 1100104 is assigned. Technician 1105 has dispatched order 1100105 plus a second
 * order 1100106. Order 1100107 belongs to company E19. RPG parameter 1 carries a timestamp and
 * parameter 2 an error text.
 */
package dalrivel;

import static org.junit.Assert.assertEquals;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

public class ApiDespachoTest {

    /**
     * The same instant as the WFHESTAOT row inserted in setup, written in DB2's dashed timestamp
     * form.
     */
    static final String FECHA_RPG = "2026-12-10-10.11.12.000000";
    /**
     * The message the APIs return when a query fails; the other test classes compare against it.
     */
    static final String ERROR_ADMIN = "ERROR: Ocurrio un error, Contacte al Administrador.";

    /** Hace la llamada con la libreria H4SINTAB: la conexion de siempre sobre un esquema sin tablas, donde toda consulta falla. */
    static <T> T conBaseSinTablas(Callable<T> llamada) throws Exception {
        // The division row is inserted before the call and deleted in finally, with
        // reloadDivisiones after each change, so later tests never see H4SINTAB even if the call
        // throws.
        BaseDatosPrueba.sql("INSERT INTO MEXRDBV9.PLTCATDIV VALUES ('2', 'H4SINTAB', 'QAS', 'H4SINTAB', 'H4SINTAB')");
        ConnMngrBase.reloadDivisiones();
        try {
            return llamada.call();
        } finally {
            BaseDatosPrueba.sql("DELETE FROM MEXRDBV9.PLTCATDIV WHERE PLCATCDDB = 'H4SINTAB'");
            ConnMngrBase.reloadDivisiones();
        }
    }

    /** Tecnico, su NIR y una orden en el estado dado asignada a el. */
    static void orden(String tecnico, String nir, int folio, String estado) throws Exception {
        // The PISA folio is 'A' plus the folio minus 1000000, so 1100101 gets A100101. Each order
        // is typed INSTALACION with channel CANAORDEN, district D11 and company E11, and is due
        // today.
        BaseDatosPrueba.sql(
            "INSERT INTO MEXRDBV9.WFECTECN (WFTECTID, WFTCMPONIR) VALUES ('" + tecnico + "', '" + nir + "')",
            "INSERT INTO MEXRDBV9.WFTAGINFGR (WFINGFOLIO, WFINGFOLRE, WFINGSTATU, WFTIPTAREA, WFCANAL, WFINGELPPL, WFINGEMPRE) "
                + "VALUES (" + folio + ", 'A" + (folio - 1000000) + "', '" + estado + "', 'INSTALACION', 'CANAORDEN', 'D11', 'E11')",
            "INSERT INTO MEXRDBV9.WFTASIGINI (WFPATNIRTE, WFPATFOLOT, WFPATFOLRE, WFPATPRIOR, WFPATFHCOM) "
                + "VALUES ('" + nir + "', " + folio + ", 'A" + (folio - 1000000) + "', 1, CURRENT DATE)");
    }

    @BeforeClass
    public static void datos() throws Exception {
        BaseDatosPrueba.iniciar();
        BaseDatosPrueba.iniciarIBMi();
        BaseDatosPrueba.sql(
            "INSERT INTO MEXRDBV9.WFESTADO (WFESTADO, WFESTADNIR) VALUES ('A1ESTADO', 1101)",
            "INSERT INTO MEXRDBV9.WFTFUETCAN (WFFUTCLAVE, WFFUTDESC) VALUES ('A1', 'CANADESPACHO')",
            "INSERT INTO MEXRDBV9.WFTMODULOS (WFMOTNIR, WFMOTMODUL) VALUES (1101, 'CANAORDEN')",
            "INSERT INTO MEXRDBV9.WFESTAFJO (WFEMPRESA, WFPERFIL, WFMODULO, WFTIPMOV, WFEDOACTUA, WFCALIFACT, WFEDOCAMB, WFSECUENC) "
                + "VALUES ('E11', 'TECNICO', 1101, 'M', 'ASIGNADA', 'SIN CALIFICAR', 'DESPACHADA', '5')");
        // Its order is matched by a history row that the dispatch later fills in.
        orden("1100101", "1101", 1100101, "ASIGNADA");
        // renglon de historia que el RPG deja con su fecha
        BaseDatosPrueba.sql("INSERT INTO MEXRDBV9.WFHESTAOT (WFFOLINT, WFESTAUS, WFFECINS) VALUES (1100101, 'DESPACHADA', TIMESTAMP '2026-12-10 10:11:12')");
        orden("1100102", "1102", 1100102, "ASIGNADA");
        orden("1100103", "1103", 1100103, "COMPLETADA");
        orden("1100104", "1104", 1100104, "ASIGNADA");
        orden("1100105", "1105", 1100105, "DESPACHADA");
        // Order 1100106 goes to NIR 1105, the same technician as dispatched order 1100105, and
        // gets no technician row of its own.
        BaseDatosPrueba.sql(
            "INSERT INTO MEXRDBV9.WFTAGINFGR (WFINGFOLIO, WFINGFOLRE, WFINGSTATU) VALUES (1100106, 'A100106', 'ASIGNADA')",
            "INSERT INTO MEXRDBV9.WFTASIGINI (WFPATNIRTE, WFPATFOLOT, WFPATFOLRE) VALUES ('1105', 1100106, 'A100106')");
        // The update below moves this order to company E19, which has no WFESTAFJO row.
        orden("1100107", "1107", 1100107, "ASIGNADA");
        // sin transicion ASIGNADA -> DESPACHADA para su empresa
        BaseDatosPrueba.sql("UPDATE MEXRDBV9.WFTAGINFGR SET WFINGEMPRE = 'E19' WHERE WFINGFOLIO = 1100107");
    }

    @After
    public void sinRespuestasRPG() throws Exception {
        BaseDatosPrueba.respuestaIBMi("XX1596F2CL", 1, null);
        BaseDatosPrueba.respuestaIBMi("XX1596F2CL", 2, null);
    }

    static String despacha(String folioPPlex, String folioPisa, String tecnico, String canal) {
        // Principal takes the library before the technician. Library is fixed at QAS and user at
        // USRA1.
        return new ApiDespacho().Principal(folioPPlex, folioPisa, "QAS", tecnico, canal, "USRA1");
    }

    @Test
    public void despachaOrdenAsignadaConElRPG() throws Exception {
        BaseDatosPrueba.respuestaIBMi("XX1596F2CL", 1, FECHA_RPG);
        String resp = despacha("1100101", "A100101", "1100101", "CANADESPACHO");
        // The response echoes the state, task type, work type and district of the order as seeded;
        // the state shown is ASIGNADA.
        assertEquals("EXITO: OT Despachada,  FolioPPlex: 1100101, Estado:  ASIGNADA, TipoTarea: INSTALACION, TipoTrabajo:  CANAORDEN, Distrito:  D11", resp);
        // WFESTARESP keeps ASIGNADA as the current state, with record status M.
        assertEquals("ASIGNADA|M", BaseDatosPrueba.valor("SELECT WFESTAACTU || '|' || WFSTSREG FROM MEXRDBV9.WFESTARESP WHERE WFFOLIOINT = 1100101"));
        // The seeded history row receives the observation, channel key A1, the folio and the user.
        assertEquals("Actualizado desde ApiDespacho|A1|1100101|USRA1",
            BaseDatosPrueba.valor("SELECT WFOBSERVA || '|' || WFDETADI1 || '|' || WFDETADI2 || '|' || WFUSUARIO FROM MEXRDBV9.WFHESTAOT WHERE WFFOLINT = 1100101"));
        assertEquals("EXITO|" + resp, BaseDatosPrueba.valor("SELECT WFDETSTATU || '|' || WFDETRESPU FROM MEXRDBV9.WFTDETAPIS WHERE WFDETAPI = 'V1.2.11_ApiDespacho' AND WFDETEXPT1 = '1100101'"));
    }

    @Test
    public void respondeErrorCuandoElRPGReportaError() throws Exception {
        BaseDatosPrueba.respuestaIBMi("XX1596F2CL", 1, FECHA_RPG);
        BaseDatosPrueba.respuestaIBMi("XX1596F2CL", 2, "FOLIO BLOQUEADO");
        // Any text in parameter 2 turns the dispatch into a fixed error; the RPG text itself is
        // not returned.
        assertEquals("ERROR: No Realizo Cambio de Estado.", despacha("1100102", "A100102", "1100102", "CANADESPACHO"));
        assertEquals("ERROR", BaseDatosPrueba.valor("SELECT WFDETSTATU FROM MEXRDBV9.WFTDETAPIS WHERE WFDETAPI = 'V1.2.11_ApiDespacho' AND WFDETEXPT1 = '1100102'"));
    }

    @Test
    public void soloDespachaLaOrdenAsignadaDelFolioYDelTecnico() {
        // Only ASIGNADA orders may be dispatched.
        assertEquals("ERROR: OT en estado COMPLETADA no se permite Despachar.", despacha("1100103", "A100103", "1100103", "CANADESPACHO"));
        assertEquals("ERROR: Folio no existe en PISAPLEXV10.", despacha("1100199", "", "1100103", "CANADESPACHO"));
        // PISA folio A100102 belongs to order 1100102, not 1100104.
        assertEquals("ERROR: ID Tarea enviado no concuerda con el ID Tarea del Folio.", despacha("1100104", "A100102", "1100104", "CANADESPACHO"));
        // Order 1100102 is assigned to NIR 1102, not to technician 1100104's NIR 1104.
        assertEquals("ERROR: T\u00e9cnico sin OT Asignada.", despacha("1100102", "A100102", "1100104", "CANADESPACHO"));
        // Technician 1105 already has 1100105 dispatched, so asking for 1100106 reports the
        // dispatched order instead.
        assertEquals("ERROR: OT ya Despachada, FolioPPlex: 1100105, Estado:  DESPACHADA, TipoTarea: INSTALACION, TipoTrabajo: CANAORDEN, Distrito: D11",
            despacha("1100106", "A100106", "1100105", "CANADESPACHO"));
        // Company E19 has no permitted transition, so the state change is refused.
        assertEquals("ERROR: Cambio de Estado no Permitido en PISAPLEXV10.", despacha("1100107", "A100107", "1100107", "CANADESPACHO"));
    }

    @Test
    public void rechazaCanalOTecnicoDesconocidoODatoFaltante() throws Exception {
        assertEquals("ERROR: Canal no existe en PISAPLEXV10.", despacha("1100104", "A100104", "1100104", "CANANOEXISTE"));
        assertEquals("ERROR: T\u00e9cnico no existe en PISAPLEXV10.", despacha("1100104", "A100104", "1100199", "CANADESPACHO"));
        assertEquals("ERROR: Expediente del T\u00e9cnico no recibido.", despacha("1100104", "A100104", "", "CANADESPACHO"));
        assertEquals("ERROR: Canal no recibido.", despacha("1100104", "A100104", "1100104", ""));
        // Called directly because the helper fixes the library at QAS.
        assertEquals("ERROR: Librer\u00eda no recibida.", new ApiDespacho().Principal("1100104", "A100104", "", "1100104", "CANADESPACHO", "USRA1"));
        // MAX collapses the result to one value in case more than one row matches.
        assertEquals("ERROR", BaseDatosPrueba.valor("SELECT MAX(WFDETSTATU) FROM MEXRDBV9.WFTDETAPIS WHERE WFDETAPI = 'V1.2.11_ApiDespacho' AND WFDETEXPT1 = '1100199'"));
    }

    @Test
    public void respondeErrorSiFallaLaBase() throws Exception {
        // The third argument is the library here, H4SINTAB.
        assertEquals(ERROR_ADMIN, conBaseSinTablas(() -> new ApiDespacho().Principal("9400001", "", "H4SINTAB", "9400001", "H4CANAL", "USRH4")));
    }
}
