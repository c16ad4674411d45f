/*
 * Loads one WFRMENSAJE row of type H2TIPO and checks MensajesBD. consultaMensajes lists the id and
 * description of each message of a type. consultaMjsDescSoln, for a type with no messages, puts
 * 'Error Desconocido' first in the array under key "0".
 */
package dalrivel;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;

import org.junit.BeforeClass;
import org.junit.Test;

public class MensajesBDTest {

    @BeforeClass
    public static void datos() throws Exception {
        BaseDatosPrueba.iniciar();
        BaseDatosPrueba.sql("INSERT INTO MEXRDBV9.WFRMENSAJE (WFIDERROR, WFTRADESCR, WFTRASOLUC, WFNIRTIPER) "
            + "VALUES ('H2M1', 'Folio sin tecnico', 'Asignar', 'H2TIPO')");
    }

    @Test
    public void consultaMensajesPorTipoODescripcion() {
        ArrayList mensajes = new MensajesBD().consultaMensajes("H2TIPO");
        assertEquals("[[H2M1, Folio sin tecnico]]", mensajes.toString());
    }

    @Test
    public void tipoSinMensajesDaDescripcionYSolucion() {
        String[] desconocido = (String[]) new MensajesBD().consultaMjsDescSoln("H2SINMSJ").get("0");
        assertEquals("Error Desconocido", desconocido[0]);
    }
}
