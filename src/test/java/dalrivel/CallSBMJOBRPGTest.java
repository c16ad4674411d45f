/*
 * Checks CallSBMJOBRPG after BaseDatosPrueba.iniciarIBMi runs once for the class: sbmjob returns
 * true for a valid program name and false for one containing a blank, and main given only a folio
 * must print its success message to System.err.
 */
package dalrivel;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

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
        // The arguments match the call above except for the program name 'PX 0099', whose inner
        // blank must make sbmjob answer false.
        assertFalse(cliente.sbmjob("", "AGDESASI01", "", "", "PX 0099", "679"));
    }

    @Test
    public void mainSometeConSoloElFolioYLosDemasPorDefault() {
        PrintStream err = System.err;
        ByteArrayOutputStream salida = new ByteArrayOutputStream();
        // The real System.err is restored in finally, so a failing main does not leave later tests
        // writing into this buffer.
        System.setErr(new PrintStream(salida, true));
        try {
            CallSBMJOBRPG.main(new String[] {"91000001"});
        } finally {
            System.setErr(err);
        }
        assertTrue(salida.toString(), salida.toString().contains(".main()_ Proceso efectuado con exito...true"));
    }
}
