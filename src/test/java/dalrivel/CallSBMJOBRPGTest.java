package dalrivel;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

public class CallSBMJOBRPGTest {

    @BeforeClass
    public static void host() throws Exception {
        BaseDatosPrueba.iniciarIBMi();
    }

    @Test
    public void someteElProgramaSoloConNombreValido() {
        CallSBMJOBRPG cliente = new CallSBMJOBRPG();
        assertTrue(cliente.sbmjob("", "AGDESASI01", "", "", "PX0022", "679 'A'"));
        assertFalse(cliente.sbmjob("", "AGDESASI01", "", "", "PX 0099", "679"));
    }
}
