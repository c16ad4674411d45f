/*
 * Calls LOGICALIQ.insertaTecnicoLiquida for technician H5TEC01 on the test database and checks
 * both the reply and that one WFTTINFLIQ row now holds that technician.
 */
package dalrivel;

import static org.junit.Assert.assertEquals;

import org.junit.BeforeClass;
import org.junit.Test;

/** LOGICALIQ: lo que ningun servicio llama. */
public class LOGICALIQTest {

    @BeforeClass
    public static void datos() throws Exception {
        BaseDatosPrueba.iniciar();
    }

    @Test
    public void insertaTecnicoLiquidaGuardaElTecnico() throws Exception {
        assertEquals("OK:1", new LOGICALIQ().insertaTecnicoLiquida("H5TEC01"));
        assertEquals("1", BaseDatosPrueba.valor("SELECT COUNT(*) FROM MEXRDBV9.WFTTINFLIQ WHERE WFTECTID = 'H5TEC01'"));
    }
}
