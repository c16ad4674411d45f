/*
 * Integration tests that call the running program through its /acciones servlet over HTTP and then
 * check both the text answered and the rows left in the H2 database the server uses. Each test
 * first deletes and re-inserts its own rows through ServiciosIT.sql, keyed by ranges such as
 * 1490xxx, 1491xxx, 1492xxx or names such as DIT and DVISTAIT, so runs do not depend on each
 * other. accion builds the request URL and reads the body; renglones reads the database file
 * directly; asignaciones resets a technician's schedule.
 */
package dalrivel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.HttpURLConnection;
import java.net.URL;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;

import org.junit.Test;

/** Beans de peticion (AGTABSUP, TecPrograma, WFTLIQTRAB) por /acciones en el programa corriendo en Jetty. */
public class AccionesIT {

    /**
     * The argument goes into the URL unchanged after "accion=", so it carries the action name plus
     * any "&name=value" pairs, already encoded (spaces as %20).
     */
    static String accion(String consulta) throws Exception {
        return ServiciosIT.leer((HttpURLConnection) new URL(ServiciosIT.BASE + "acciones?accion=" + consulta).openConnection());
    }

    /** Renglones de una consulta sobre la base corriendo, como "a,b;c,d". */
    static String renglones(String consulta) throws Exception {
        // AUTO_SERVER=TRUE lets the test open the same database file the running server holds;
        // MODE=DB2 matches the SQL the program uses.
        Connection con = DriverManager.getConnection("jdbc:h2:file:./target/h2/PLEXV10;MODE=DB2;AUTO_SERVER=TRUE", "PLEXV10", "PLEXV10");
        StringBuffer sb = new StringBuffer();
        ResultSet rs = con.createStatement().executeQuery(consulta);
        while (rs.next()) {
            for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++) {
                // Puts "," between columns and ";" before each later row, so rows (1491001, C) and
                // (1491002, C) give "1491001,C;1491002,C".
                sb.append(i > 1 ? "," : sb.length() > 0 ? ";" : "").append(rs.getString(i));
            }
        }
        con.close();
        return sb.toString();
    }

    /**
     * Folios are the technician number with 001, 002 or 003 appended, e.g. 1491 gives 1491001. Two
     * land on 2026-12-15 in sequence 1 (08:00 to 09:00) and 2 (09:00 to 10:30), and one on
     * 2026-12-16; all start with an empty lock field.
     */
    static void asignaciones(String nir) throws Exception {
        ServiciosIT.sql("DELETE FROM MEXRDBV9.WFTASIGINI WHERE WFPATNIRTE = '" + nir + "'",
            "INSERT INTO MEXRDBV9.WFTASIGINI (WFPATNIRTE, WFPATFOLOT, WFPATPRIOR, WFPATSECUE, WFPATFHCOM, WFPATHRCOM, WFPATHFCOM, WFPATBANAG) VALUES "
            + "('" + nir + "', " + nir + "001, 1, 1, DATE '2026-12-15', TIME '08:00:00', TIME '09:00:00', ''), "
            + "('" + nir + "', " + nir + "002, 2, 2, DATE '2026-12-15', TIME '09:00:00', TIME '10:30:00', ''), "
            + "('" + nir + "', " + nir + "003, 1, 1, DATE '2026-12-16', TIME '08:00:00', TIME '09:00:00', '')");
    }

    @Test
    public void agtabsupCuentaListaYPagina() throws Exception {
        // Center D91 gets two orders in state DESTADOIT and one COMPLETADA; the counts of 2 below
        // show the completed one left out.
        ServiciosIT.sql("DELETE FROM MEXRDBV9.WFTAGINFGR WHERE WFINGFOLIO BETWEEN 1490000 AND 1490099",
            "DELETE FROM MEXRDBV9.WFESTADO WHERE WFESTADO = 'DESTADOIT'",
            "INSERT INTO MEXRDBV9.WFESTADO (WFESTADO, WFDESCRIP, WFFILLER01) VALUES ('DESTADOIT', 'Estado IT', '#0000FF')",
            "INSERT INTO MEXRDBV9.WFTAGINFGR (WFINGFOLIO, WFINGFOLRE, WFINGSTATU, WFINGCNTRO, WFINGFCITA) VALUES "
            + "(1490001, 'D1490001', 'DESTADOIT', 'D91', CURRENT_TIMESTAMP - 1 DAY), (1490002, 'D1490002', 'DESTADOIT', 'D91', CURRENT_TIMESTAMP), "
            + "(1490003, 'D1490003', 'COMPLETADA', 'D91', CURRENT_TIMESTAMP)");
        assertTrue(accion("obtestados").contains("[DESTADOIT, #0000FF, Estado IT]"));
        assertTrue(accion("aitabsup&idFiltro=D91").startsWith("<table width=\"100%\"><tr align=\"center\"><td width=\"16%\" >"
            + "<label onclick=\"parent.linkContadorXcentro('ingresadas')\" style=\"cursor: pointer\"><u>2</u>"));
        assertTrue(accion("supestatus&hcentro=D91").contains("<label>Estado IT</label></td><td width=\"20%\"><label>2</label>"));
        String lista = accion("lordenes&hcentro=D91");
        assertTrue(lista, lista.startsWith("[[1490001, , D1490001, , DESTADOIT,") && lista.contains("[1490002, , D1490002,"));
        // The last line comes from the paginator ServletAcciones prints after the action's result.
        assertTrue(lista, lista.endsWith("\npaginador=Pagina 1 de 1, registros=2, paginadoIni=0, paginadosPosibles=1"));
    }

    @Test
    public void agtabsupGuardaYEliminaConfiguracionDelGrid() throws Exception {
        ServiciosIT.sql("DELETE FROM MEXRDBV9.WFRCFGGRID WHERE WFCFTNMCFG = 'DVISTAIT'");
        String cfg = "WFCFTCGFUS, WFCFTSIDX, WFCFTSORD, WFCFTROWS, WFCFTNMCFG, WFCFTADIC1 FROM MEXRDBV9.WFRCFGGRID WHERE WFCFTNMCFG = 'DVISTAIT'";
        // The lower-case name is stored as DVISTAIT; saving again replaces the row instead of
        // adding one, and user USRDEMO01 and V2 are filled in by the program.
        assertEquals("", accion("guardarConfGrid&hnombreCFG=dvistait&sidx=WFINGFOLIO&sord=asc&renglones=20"));
        assertEquals("USRDEMO01,WFINGFOLIO,asc,20,DVISTAIT,V2", renglones("SELECT " + cfg));
        assertEquals("", accion("guardarConfGrid&hnombreCFG=dvistait&sidx=WFINGFOLRE&sord=desc&renglones=50"));
        assertEquals("USRDEMO01,WFINGFOLRE,desc,50,DVISTAIT,V2", renglones("SELECT " + cfg));
        assertEquals("", accion("eliminaConfGrid&hnombreCFG=DVISTAIT"));
        assertEquals("", renglones("SELECT " + cfg));
    }

    @Test
    public void tecProgramaCandadosDelDiaYDesprograma() throws Exception {
        asignaciones("1491");
        String candados = "SELECT WFPATFOLOT, WFPATBANAG FROM MEXRDBV9.WFTASIGINI WHERE WFPATNIRTE = '1491' ORDER BY WFPATFOLOT";
        // Locks only that day's assignments with "C"; folio 1491003, dated 2026-12-16, stays
        // empty.
        assertEquals("OK", accion("candadosON&tecnico=1491&fecha=2026-12-15"));
        assertEquals("1491001,C;1491002,C;1491003,", renglones(candados));
        // With valor=false the folio ends up locked after candadosOF, and with valor=true below
        // its lock is cleared.
        assertEquals("OK", accion("evaluarCandado&folio=1491003&valor=false&tecnico=1491"));
        assertEquals("OK", accion("candadosOF&tecnico=1491&fecha=2026-12-15"));
        assertEquals("1491001,;1491002,;1491003,C", renglones(candados));
        assertEquals("OK", accion("evaluarCandado&folio=1491003&valor=true&tecnico=1491"));
        assertEquals("1491001,;1491002,;1491003,", renglones(candados));
        // desPrograma needs the IBM i side prepared before it answers OK.
        BaseDatosPrueba.iniciarIBMi();
        assertEquals("OK", accion("desPrograma&nirId=1491&fecha=2026-12-15"));
    }

    @Test
    public void tecProgramaMueveFolioSiElOtroNoTienePrioridad() throws Exception {
        asignaciones("1492");
        ServiciosIT.sql("DELETE FROM MEXRDBV9.WFTAGINFGR WHERE WFINGFOLIO BETWEEN 1492000 AND 1492999",
            "DELETE FROM MEXRDBV9.WFTFOLIPTO WHERE WFFPTOFOLI BETWEEN 1492000 AND 1492999",
            "INSERT INTO MEXRDBV9.WFTAGINFGR (WFINGFOLIO, WFINGFOLRE) VALUES (1492001, 'D1492001'), (1492002, 'D1492002')");
        String dia = "SELECT WFPATFOLOT, WFPATSECUE, WFPATHRCOM, WFPATHFCOM FROM MEXRDBV9.WFTASIGINI WHERE WFPATNIRTE = '1492' "
            + "AND WFPATFHCOM = '2026-12-15' ORDER BY WFPATSECUE";
        String mover = "&nirTec=1492&prioridad=2&folio=1492002&fecha=2026-12-15&fechaInicio=2026-12-15%2009:00:00&fechaFin=2026-12-15%2010:30:00";
        // Moving folio 1492002 up swaps the sequences and recomputes times from 08:00 keeping each
        // length: 1492002 runs 90 minutes, 08:00 to 09:30, and 1492001 runs 60 minutes, 09:30 to
        // 10:30. ActualizarDW then restores 08:00 to 09:00 and 09:00 to 10:30.
        assertEquals("OK", accion("ActualizarUP" + mover));
        assertEquals("1492002,1,08:00:00,09:30:00;1492001,2,09:30:00,10:30:00", renglones(dia));
        assertEquals("OK", accion("ActualizarDW&nirTec=1492&prioridad=1&folio=1492002&fecha=2026-12-15"
            + "&fechaInicio=2026-12-15%2008:00:00&fechaFin=2026-12-15%2009:30:00"));
        assertEquals("1492001,1,08:00:00,09:00:00;1492002,2,09:00:00,10:30:00", renglones(dia));
        // Giving 1492001 priority 5 makes the same move refused, with a trailing space in the
        // message, and leaves the day unchanged.
        ServiciosIT.sql("INSERT INTO MEXRDBV9.WFTFOLIPTO (WFFPTOFOLI, WFFPTOPRIO) VALUES (1492001, 5)");
        assertEquals("No Puede Realizar Movimiento ", accion("ActualizarUP" + mover));
        assertEquals("1492001,1,08:00:00,09:00:00;1492002,2,09:00:00,10:30:00", renglones(dia));
    }

    @Test
    public void wftliqtrabListaSusCatalogos() throws Exception {
        // Each catalog table loses its DIT rows and gets fresh ones; the answer lists each entry
        // as "code, description|".
        ServiciosIT.sql("DELETE FROM MEXDDSV9.DBTRFC WHERE TFCFCD LIKE 'DIT%'", "DELETE FROM MEXDDSV9.DBTRCC WHERE TCCCCD LIKE 'DIT%'",
            "DELETE FROM MEXDDSV9.DBTRAT WHERE TATATC LIKE 'DIT%'", "DELETE FROM MEXDDSV9.DBTRCS WHERE TCSCCD LIKE 'DIT%'",
            "INSERT INTO MEXDDSV9.DBTRFC VALUES ('DIT1', 'FALLA 1'), ('DIT2', 'FALLA 2')", "INSERT INTO MEXDDSV9.DBTRCC VALUES ('DIT1', 'CAUSA 1')",
            "INSERT INTO MEXDDSV9.DBTRAT VALUES ('DIT1', 'ACCION 1')", "INSERT INTO MEXDDSV9.DBTRCS VALUES ('DIT1', 'LIQUIDA 1')");
        String resp = accion("WFTLIQTRAB");
        assertTrue(resp, resp.contains("DIT1, FALLA 1|DIT2, FALLA 2|") && resp.contains("codCausa=") && resp.contains("DIT1, CAUSA 1|"));
        assertTrue(resp, resp.contains("DIT1, ACCION 1|") && resp.contains("DIT1, LIQUIDA 1|"));
    }
}
