/*
 * Drives ApiLiquidaOS, ApiLiquidaQJ, ApiLiquidacion and ApiLiquidaTerceros against the shared test
 * database and the host replies set with BaseDatosPrueba.respuestaIBMi. Setup loads the catalogs
 * these APIs read once, plus one work order per folio. Each of folios 1200101 to 1200104 is
 * liquidated by one success test; the other folios only appear in checks that must leave them
 * unliquidated. The @After resets the host replies after every test.
 */
package dalrivel;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

/** ApiLiquidaOS, ApiLiquidaQJ, ApiLiquidacion y ApiLiquidaTerceros (LOGICALIQ, WFTLIQTRAB.insertaLiq). */
public class LiquidacionTest {

    /**
     * Prefix for the workflow tables; the DDS catalog tables are named with MEXDDSV9 directly.
     */
    static final String T = "MEXRDBV9.";
    static final String EXITO = " Liquidada con Exito";
    static final String SIN_DESPACHADA = "ERROR: T\u00e9cnico Liquidaci\u00f3n sin OT en Estado DESPACHADA";

    @BeforeClass
    public static void datos() throws Exception {
        BaseDatosPrueba.iniciar();
        BaseDatosPrueba.iniciarIBMi();
        // The first three inserts are guarded by NOT EXISTS, so the COMPLETE status, the
        // COMPLETADA qualifier and their pairing are added only if absent. The WFESTAFJO row lets
        // company B12 take an order from DESPACHADA to COMPLETE/COMPLETADA in module 1201
        // (CANBORD). Technician 1200001 belongs to NIR 1201 and 1200002 to NIR 1202.
        BaseDatosPrueba.sql(
            "INSERT INTO " + T + "WFESTADO (WFESTADO, WFESTADNIR) SELECT 'COMPLETE', 5 FROM (VALUES 0) X(X) WHERE NOT EXISTS (SELECT 1 FROM " + T + "WFESTADO WHERE WFESTADO = 'COMPLETE')",
            "INSERT INTO " + T + "WFCALIFICA SELECT 'COMPLETADA', 51 FROM (VALUES 0) X(X) WHERE NOT EXISTS (SELECT 1 FROM " + T + "WFCALIFICA WHERE WFCALIFICA = 'COMPLETADA')",
            "INSERT INTO " + T + "WFESTCALI SELECT E.WFESTADNIR, C.WFCALIFNIR FROM " + T + "WFESTADO E, " + T + "WFCALIFICA C WHERE E.WFESTADO = 'COMPLETE' AND C.WFCALIFICA = 'COMPLETADA'"
                + " AND NOT EXISTS (SELECT 1 FROM " + T + "WFESTCALI S WHERE S.WFESTADO = E.WFESTADNIR AND S.WFCALIFIC = C.WFCALIFNIR)",
            "INSERT INTO " + T + "WFTMODULOS VALUES (1201, 'CANBORD')",
            "INSERT INTO " + T + "WFESTAFJO (WFEMPRESA, WFPERFIL, WFMODULO, WFTIPMOV, WFEDOACTUA, WFCALIFACT, WFEDOCAMB, WFCALCAMB, WFSECUENC)"
                + " VALUES ('B12', 'TEC', 1201, 'M', 'DESPACHADA', '', 'COMPLETE', 'COMPLETADA', '1')",
            "INSERT INTO " + T + "WFTFUETCAN VALUES ('B1', 'CANBLIQ'), ('B', 'CANBTER')",
            "INSERT INTO " + T + "WFECTECN (WFTECTID, WFTCMPONIR) VALUES ('1200001', '1201'), ('1200002', '1202')",
            "INSERT INTO " + T + "WFRUSUARIO VALUES ('USRB1', '1200001', 'USUARIO B')",
            "INSERT INTO MEXDDSV9.DBTRFC VALUES ('B1F', 'FALLA')", "INSERT INTO MEXDDSV9.DBTRCC VALUES ('B1C', 'CAUSA')",
            "INSERT INTO MEXDDSV9.DBTRAT VALUES ('B1A', 'ACCION')", "INSERT INTO MEXDDSV9.DBTRCS VALUES ('B1L', 'LIQ')");
        // Type O is an order and Q is a complaint; tipoDeOrdenYDeTecnico relies on this split.
        orden(1200101, "O", "DESPACHADA");
        orden(1200102, "Q", "DESPACHADA");
        orden(1200103, "O", "DESPACHADA");
        orden(1200104, "Q", "DESPACHADA");
        orden(1200110, "O", "DESPACHADA");
        orden(1200111, "Q", "DESPACHADA");
        // 1200112 is already COMPLETE, so it can never be liquidated, and 1200113 is used only by
        // errorDelRPGNoLiquida.
        orden(1200112, "O", "COMPLETE");
        orden(1200113, "O", "DESPACHADA");
        // 9500101 is not below 9500000, so its PISA folio gets the H5 prefix: 'H500101'.
        orden(9500101, "O", "DESPACHADA");
    }

    /** OT asignada al NIR 1201, con el renglon de WFHESTAOT que escribe XX1596F2CL al liquidar. */
    static void orden(int folio, String tipo, String estado) throws Exception {
        // The PISA folio is the prefix plus the folio's digits after the first two, quoted for
        // SQL, so 1200101 gives 'B100101'.
        String pisa = "'" + (folio < 9500000 ? "B1" : "H5") + String.valueOf(folio).substring(2) + "'";
        // Every order belongs to company B12 and channel CANBORD, which matches the WFESTAFJO flow
        // row inserted in datos.
        BaseDatosPrueba.sql(
            "INSERT INTO " + T + "WFTAGINFGR (WFINGFOLIO, WFINGFOLRE, WFINGSTATU, WFINGIDMOV, WFINGEMPRE, WFCANAL) VALUES ("
                + folio + ", " + pisa + ", '" + estado + "', '" + tipo + "', 'B12', 'CANBORD')",
            "INSERT INTO " + T + "WFTASIGINI (WFPATNIRTE, WFPATFOLOT, WFPATFOLRE) VALUES ('1201', " + folio + ", " + pisa + ")",
            "INSERT INTO " + T + "WFHESTAOT (WFFOLINT, WFESTAUS, WFFECINS) VALUES (" + folio + ", 'COMPLETE', '2026-12-10 10:11:12')");
    }

    /**
     * Passes null for each program/parameter pair that any test sets, so a reply left by one test
     * does not reach the next.
     */
    @After
    public void quitaRespuestas() throws Exception {
        BaseDatosPrueba.respuestaIBMi("XX1596F2CL", 1, null);
        BaseDatosPrueba.respuestaIBMi("XX1596F2CL", 2, null);
        BaseDatosPrueba.respuestaIBMi("PX0197CL", 5, null);
    }

    /**
     * Only the folio, the four codes, the qualifier and the technician vary; channel CANBLIQ, 'S',
     * user USRB1 and library QAS are fixed.
     */
    static String qj(String folio, String falla, String causa, String accion, String liq, String calif, String exp) {
        return ApiLiquidaQJ.liquidacionQJ(folio, "", falla, causa, accion, "CANBLIQ", liq, calif, exp, "S", "USRB1", "QAS");
    }

    /**
     * Runs as technician 1200001 with causa, accion and liquidation codes fixed to catalog values.
     * Here the library QAS comes before the user, unlike in the other APIs.
     */
    static String terceros(String folio, String tipoTecnico, String falla) {
        return new ApiLiquidaTerceros().LiqTerceros(folio, "", "1200001", tipoTecnico, falla, "B1C", "B1A", "B1L", "CANBTER", "QAS", "USRB1");
    }

    /**
     * Checks what a successful liquidation by 1200001 leaves behind: one WFTLIQUIDA row, a
     * completion date on the order, a history row named after the API that carries the technician,
     * and an EXITO log entry holding the full success reply.
     */
    static void liquidada(String folio, String api) throws Exception {
        assertEquals("1", BaseDatosPrueba.valor("SELECT COUNT(*) FROM " + T + "WFTLIQUIDA WHERE WFLITFOLOT = " + folio + " AND WFLITEXTRA = '1200001'"));
        assertEquals("1", BaseDatosPrueba.valor("SELECT COUNT(*) FROM " + T + "WFTAGINFGR WHERE WFINGFOLIO = " + folio + " AND WFINGFCOMP IS NOT NULL"));
        assertEquals("1200001", BaseDatosPrueba.valor("SELECT WFDETADI2 FROM " + T + "WFHESTAOT WHERE WFFOLINT = " + folio + " AND WFOBSERVA = 'Actualizado desde " + api + "'"));
        assertEquals("EXITO", BaseDatosPrueba.valor("SELECT WFDETSTATU FROM " + T + "WFTDETAPIS WHERE WFDETAPI = 'V1.2.11_" + api + "' AND WFDETRESPU = 'EXITO: OT " + folio + EXITO + "'"));
    }

    @Test
    public void liquidacionOSLiquidaLaOrdenDespachada() throws Exception {
        // The reply names the same instant as the WFFECINS that orden wrote, in DB2 timestamp text
        // form.
        BaseDatosPrueba.respuestaIBMi("XX1596F2CL", 1, "2026-12-10-10.11.12.000000");
        assertEquals("EXITO: OT 1200101" + EXITO, ApiLiquidaOS.liquidacionOS("1200101", "B100101", "CANBLIQ", "COMPLETADA", "1200001", "USRB1", "QAS"));
        liquidada("1200101", "ApiLiquidaOS");
        assertEquals("DESPACHADA", BaseDatosPrueba.valor("SELECT WFESTAACTU FROM " + T + "WFESTARESP WHERE WFFOLIOINT = 1200101 AND WFEMPRESA = 'B12'"));
    }

    @Test
    public void liquidacionQJGuardaLosCodigosDeLaQueja() throws Exception {
        BaseDatosPrueba.respuestaIBMi("XX1596F2CL", 1, "2026-12-10-10.11.12.000000");
        assertEquals("EXITO: OT 1200102" + EXITO, qj("1200102", "B1F", "B1C", "B1A", "B1L", "COMPLETADA", "1200001"));
        liquidada("1200102", "ApiLiquidaQJ");
        // The four codes are stored in order in WFLITCOD01 to 04, joined here with blanks so one
        // comparison covers all four.
        assertEquals("B1F B1C B1A B1L", BaseDatosPrueba.valor("SELECT WFLITCOD01||' '||WFLITCOD02||' '||WFLITCOD03||' '||WFLITCOD04 FROM " + T + "WFTLIQUIDA WHERE WFLITFOLOT = 1200102"));
    }

    @Test
    public void principalLiquidacionLiquidaOrdenSinCodigos() throws Exception {
        BaseDatosPrueba.respuestaIBMi("XX1596F2CL", 1, "2026-12-10-10.11.12.000000");
        assertEquals("EXITO: OT 1200103" + EXITO,
            new ApiLiquidacion().principalLiquidacion("1200103", "B100103", "", "", "", "CANBLIQ", "", "COMPLETADA", "1200001", "", "USRB1", "QAS"));
        liquidada("1200103", "ApiLiquidacion");
    }

    @Test
    public void liqTercerosLiquidaConRespuestaOKDelRPG() throws Exception {
        // The reply 'OK:' counts as success; in errorDelRPGNoLiquida any other text in this
        // parameter becomes the error.
        BaseDatosPrueba.respuestaIBMi("PX0197CL", 5, "OK:");
        assertEquals("EXITO: OT 1200104" + EXITO, terceros("1200104", "TERCEROS", "B1F"));
        assertEquals("COMPLETE COMPLETADA B", BaseDatosPrueba.valor("SELECT WFLITADI01||' '||WFLITADI02||' '||WFLITADI03 FROM " + T + "WFTLIQUIDA WHERE WFLITFOLOT = 1200104"));
        // Unlike the other APIs' history rows, this one keeps the status DESPACHADA.
        assertEquals("DESPACHADA", BaseDatosPrueba.valor("SELECT WFESTAUS FROM " + T + "WFHESTAOT WHERE WFFOLINT = 1200104 AND WFOBSERVA = 'Actualizado desde ApiLiquidaTerceros'"));
        assertEquals("EXITO", BaseDatosPrueba.valor("SELECT WFDETSTATU FROM " + T + "WFTDETAPIS WHERE WFDETRESPU = 'EXITO: OT 1200104" + EXITO + "'"));
    }

    @Test
    public void datosDeEntradaFaltantesOQueNoConcuerdan() {
        // All four APIs reject an empty library with the same message.
        assertEquals("ERROR: Libreria no Recibida", ApiLiquidaOS.liquidacionOS("1200110", "", "CANBLIQ", "COMPLETADA", "1200001", "USRB1", ""));
        assertEquals("ERROR: Libreria no Recibida", ApiLiquidaQJ.liquidacionQJ("1200111", "", "B1F", "B1C", "B1A", "CANBLIQ", "B1L", "COMPLETADA", "1200001", "S", "USRB1", ""));
        assertEquals("ERROR: Libreria no Recibida", new ApiLiquidacion().principalLiquidacion("1200110", "", "", "", "", "CANBLIQ", "", "COMPLETADA", "1200001", "", "USRB1", ""));
        assertEquals("ERROR: Libreria no Recibida", new ApiLiquidaTerceros().LiqTerceros("1200111", "", "1200001", "TERCEROS", "B1F", "B1C", "B1A", "B1L", "CANBTER", "", "USRB1"));
        // An empty channel and an unknown one, CANBNADA (absent from WFTFUETCAN), give different
        // messages.
        assertEquals("ERROR: Canal No Enviado", ApiLiquidaOS.liquidacionOS("1200110", "", "", "COMPLETADA", "1200001", "USRB1", "QAS"));
        assertEquals("ERROR: Canal no Existe en PisaPlex", ApiLiquidaOS.liquidacionOS("1200110", "", "CANBNADA", "COMPLETADA", "1200001", "USRB1", "QAS"));
        // B100112 is the PISA folio of 1200112, not of 1200110, so the task IDs differ.
        assertEquals("ERROR: ID Tarea enviado no concuerda con el ID Tarea del Folio", ApiLiquidaOS.liquidacionOS("1200110", "B100112", "CANBLIQ", "COMPLETADA", "1200001", "USRB1", "QAS"));
        // With no folio given, B199999, which orden never created, is reported as missing.
        assertEquals("ERROR: Folio PISA no existe en PISAPLEX", ApiLiquidaOS.liquidacionOS("", "B199999", "CANBLIQ", "COMPLETADA", "1200001", "USRB1", "QAS"));
        assertEquals("ERROR: Tipo de Falla No Enviado", terceros("1200111", "TERCEROS", ""));
    }

    @Test
    public void soloLiquidaOrdenDespachadaDelTecnicoConCalificadorValido() throws Exception {
        assertEquals(SIN_DESPACHADA, ApiLiquidaOS.liquidacionOS("1200112", "", "CANBLIQ", "COMPLETADA", "1200001", "USRB1", "QAS"));
        // Technician 1200002 belongs to NIR 1202, but the order is assigned to 1201, so the
        // message is the same as for an order that is not DESPACHADA.
        assertEquals(SIN_DESPACHADA, ApiLiquidaOS.liquidacionOS("1200110", "", "CANBLIQ", "COMPLETADA", "1200002", "USRB1", "QAS"));
        assertEquals("ERROR: T\u00e9cnico Liquidaci\u00f3n no existe en PISAPLEXV10", ApiLiquidaOS.liquidacionOS("1200110", "", "CANBLIQ", "COMPLETADA", "1299999", "USRB1", "QAS"));
        // 1299999 is in no WFECTECN row, and CANBMALO is not a WFCALIFICA qualifier.
        assertEquals("ERROR: Calificador de Estado No Valido", ApiLiquidaOS.liquidacionOS("1200110", "", "CANBLIQ", "CANBMALO", "1200001", "USRB1", "QAS"));
        assertEquals(SIN_DESPACHADA, qj("1200111", "B1F", "B1C", "B1A", "B1L", "COMPLETADA", "1200002"));
        assertEquals("0", BaseDatosPrueba.valor("SELECT COUNT(*) FROM " + T + "WFTLIQUIDA WHERE WFLITFOLOT IN (1200110, 1200111, 1200112)"));
    }

    @Test
    public void tipoDeOrdenYDeTecnico() {
        // 1200111 is type Q, so ApiLiquidaOS refuses it; 1200110 is type O, so ApiLiquidaQJ
        // refuses it; ApiLiquidaTerceros accepts only TERCEROS.
        assertEquals("ERROR: No es una Orden", ApiLiquidaOS.liquidacionOS("1200111", "", "CANBLIQ", "COMPLETADA", "1200001", "USRB1", "QAS"));
        assertEquals("ERROR: No es una Queja", qj("1200110", "B1F", "B1C", "B1A", "B1L", "COMPLETADA", "1200001"));
        assertEquals("ERROR: Tipo de Tecnico debe de ser TERCEROS", terceros("1200111", "PROPIO", "B1F"));
    }

    @Test
    public void codigosDeLiquidacionDelCatalogoDDS() {
        // Each call swaps one code for XXX, which is in none of DBTRFC, DBTRCC, DBTRAT and DBTRCS,
        // and the message names the rejected code.
        assertEquals("ERROR: Codigo de Falla No Valido", qj("1200111", "XXX", "B1C", "B1A", "B1L", "COMPLETADA", "1200001"));
        assertEquals("ERROR: Codigo de Causa No Valido", qj("1200111", "B1F", "XXX", "B1A", "B1L", "COMPLETADA", "1200001"));
        assertEquals("ERROR: Codigo de Accion No Valido", qj("1200111", "B1F", "B1C", "XXX", "B1L", "COMPLETADA", "1200001"));
        assertEquals("ERROR: Codigo de Liquidaci\u00f3n No Valido", qj("1200111", "B1F", "B1C", "B1A", "XXX", "COMPLETADA", "1200001"));
        assertEquals("ERROR: Codigo de Liquidaci\u00f3n No Valido",
            new ApiLiquidacion().principalLiquidacion("1200111", "", "B1F", "B1C", "B1A", "CANBLIQ", "XXX", "COMPLETADA", "1200001", "S", "USRB1", "QAS"));
        assertEquals("ERROR: Codigo de Falla No Valido", terceros("1200111", "TERCEROS", "XXX"));
    }

    @Test
    public void errorDelRPGNoLiquida() throws Exception {
        // ApiLiquidaOS hides the host error text behind a generic message. ApiLiquidaTerceros
        // returns the PX0197CL text after 'ERROR: ', dropping an ER: prefix when there is one.
        BaseDatosPrueba.respuestaIBMi("XX1596F2CL", 2, "FOLIO BLOQUEADO");
        assertEquals("ERROR: No se pudo realizar la Liquidaci\u00f3n, Contacte al Administrador",
            ApiLiquidaOS.liquidacionOS("1200113", "", "CANBLIQ", "COMPLETADA", "1200001", "USRB1", "QAS"));
        BaseDatosPrueba.respuestaIBMi("PX0197CL", 5, "ER:FOLIO BLOQUEADO");
        assertEquals("ERROR: FOLIO BLOQUEADO", terceros("1200111", "TERCEROS", "B1F"));
        BaseDatosPrueba.respuestaIBMi("PX0197CL", 5, "FOLIO BLOQUEADO");
        // With H5 folio 9500101, an empty failure type still reaches the host call. For 1200111
        // the same empty value was refused as 'Tipo de Falla No Enviado'.
        assertEquals("ERROR: FOLIO BLOQUEADO", terceros("9500101", "TERCEROS", ""));
        assertEquals("0", BaseDatosPrueba.valor("SELECT COUNT(*) FROM " + T + "WFTLIQUIDA WHERE WFLITFOLOT IN (1200111, 9500101)"));
    }

    @Test
    public void folioInexistenteNoRespondeVacio() {
        // 9500199 was never created; each API must give this explicit message rather than an empty
        // reply.
        assertEquals("ERROR: Folio PisaPLEX no Existe",
            new ApiLiquidacion().principalLiquidacion("9500199", "", "", "", "", "CANBLIQ", "", "COMPLETADA", "1200001", "", "USRB1", "QAS"));
        assertEquals("ERROR: Folio PisaPLEX no Existe", terceros("9500199", "TERCEROS", "B1F"));
    }

    @Test
    public void excepcionEnElProcesoRespondeError() {
        // Every API must turn the exception into this generic text instead of letting it escape.
        String error = "ERROR: Ocurrio un error, Contacte al Administrador.";
        // ID Tarea de 10 digitos: no cabe en int al compararlo con el del folio PISA
        assertEquals(error, ApiLiquidaOS.liquidacionOS("9500000000", "H500101", "CANBLIQ", "COMPLETADA", "1200001", "USRB1", "QAS"));
        assertEquals(error, ApiLiquidaQJ.liquidacionQJ("9500000000", "H500101", "B1F", "B1C", "B1A", "CANBLIQ", "B1L", "COMPLETADA", "1200001", "S", "USRB1", "QAS"));
        assertEquals(error, new ApiLiquidacion().principalLiquidacion("9500000000", "H500101", "", "", "", "CANBLIQ", "", "COMPLETADA", "1200001", "", "USRB1", "QAS"));
        assertEquals(error, new ApiLiquidaTerceros().LiqTerceros("9500000000", "H500101", "1200001", "TERCEROS", "", "", "", "", "CANBTER", "QAS", "USRB1"));
    }
}
