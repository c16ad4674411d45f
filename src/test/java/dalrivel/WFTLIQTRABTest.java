/*
 * Runs the ALTA category of WFTLIQTRAB through TecProgramaTest's fake request and reads the
 * respuestaSQL entry from the map that initCall returns. In one test the ALTA fails, and the
 * order's WFINGFCOMP must stay null. In the other, the same folio is liquidated twice and
 * WFLITEXDES is checked after each call.
 */
package dalrivel;

import static dalrivel.BaseDatosPrueba.valor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;

import org.junit.BeforeClass;
import org.junit.Test;

public class WFTLIQTRABTest {

    @BeforeClass
    public static void datos() throws Exception {
        BaseDatosPrueba.iniciar();
        BaseDatosPrueba.sql("INSERT INTO MEXRDBV9.WFTAGINFGR (WFINGFOLIO, WFINGSTATU) VALUES (9300101, 'ASIGNADA'), (9300102, 'ASIGNADA')");
    }

    static String alta(String folio, String expDes, String calificador) throws Exception {
        // String.valueOf turns a missing respuestaSQL into the text "null", so the assertions fail
        // with a message instead of a NullPointerException.
        return String.valueOf(((HashMap) new WFTLIQTRAB().initCall(TecProgramaTest.peticion("WFTLIQTRAB", "categoria", "ALTA", "folioot", folio,
            "codliquidacion", "H3LIQ", "expDes", expDes, "expTrab", "H3TRAB", "estado", "COMPLETE", "calificador", calificador), null)).get("respuestaSQL"));
    }

    @Test
    public void liquidacionQueNoSeGuardaNoMarcaLaFechaDeLiquidacion() throws Exception {
        String resp = alta("9300101", "H3DES", "H3 CALIFICADOR DE VEINTICINCO");
        assertTrue(resp, resp.startsWith("ERROR"));
        assertNull(valor("SELECT WFINGFCOMP FROM MEXRDBV9.WFTAGINFGR WHERE WFINGFOLIO = 9300101"));
    }

    @Test
    public void reliquidarGuardaElExpedienteComoElAlta() throws Exception {
        assertEquals("OK:1", alta("9300102", "H30001234567", "H3CALIF"));
        // The stored expediente is 1234567: the expDes H30001234567 without its H3 prefix and
        // leading zeros. The second ALTA on the same folio must store the same value.
        assertEquals("1234567", valor("SELECT WFLITEXDES FROM MEXRDBV9.WFTLIQUIDA WHERE WFLITFOLOT = 9300102"));
        assertEquals("OK:1", alta("9300102", "H30001234567", "H3CALIF"));
        assertEquals("1234567", valor("SELECT WFLITEXDES FROM MEXRDBV9.WFTLIQUIDA WHERE WFLITFOLOT = 9300102"));
    }
}
