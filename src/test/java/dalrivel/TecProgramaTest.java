/*
 * peticion builds a fake HttpServletRequest from a JDK proxy, and WFTLIQTRABTest reuses it. The
 * test runs TecPrograma.initCall for action desPrograma from 8 threads at once, 4 calls each. Each
 * of the 32 results must be the string OK. An exception is stored in place of its result, so the
 * final list comparison also reports failures from the threads.
 */
package dalrivel;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.junit.Test;

public class TecProgramaTest {

    /** Peticion como la arma ServletAcciones: la accion en el atributo [nombreDeAccion] y los parametros (nombre, valor, ...). */
    static HttpServletRequest peticion(String accion, final String... nombresYValores) {
        // Each request has its own attribute map, seeded with the action name under
        // [nombreDeAccion], so a value set with setAttribute is returned by a later getAttribute
        // on the same request.
        final HashMap<Object, Object> atributos = new HashMap<Object, Object>();
        atributos.put("[nombreDeAccion]", accion);
        return (HttpServletRequest) Proxy.newProxyInstance(HttpServletRequest.class.getClassLoader(), new Class[] { HttpServletRequest.class },
            new InvocationHandler() {
                public Object invoke(Object proxy, Method metodo, Object[] args) {
                    // getParameter returns the value of the first pair whose name matches; an
                    // unknown name falls through to null.
                    for (int i = 0; "getParameter".equals(metodo.getName()) && i < nombresYValores.length; i += 2) {
                        if (nombresYValores[i].equals(args[0])) {
                            return nombresYValores[i + 1];
                        }
                    }
                    // Every method other than these three returns null, so a call to one that
                    // returns a primitive would fail with a NullPointerException inside the proxy.
                    return "getAttribute".equals(metodo.getName()) ? atributos.get(args[0])
                        : "setAttribute".equals(metodo.getName()) ? atributos.put(args[0], args[1]) : null;
                }
            });
    }

    @Test
    public void desprogramasSimultaneosCorrenCadaUnoSuPrograma() throws Exception {
        BaseDatosPrueba.iniciar();
        BaseDatosPrueba.iniciarIBMi();
        // The list is synchronized because all 8 threads add to it. Order does not matter, since
        // every expected entry is the same OK.
        final List<Object> respuestas = Collections.synchronizedList(new ArrayList<Object>());
        Thread[] hilos = new Thread[8];
        for (int i = 0; i < hilos.length; i++) {
            hilos[i] = new Thread() {
                public void run() {
                    for (int j = 0; j < 4; j++) {
                        try {
                            respuestas.add(new TecPrograma().initCall(peticion("desPrograma", "nirId", "H3TEC", "fecha", "2026-12-15"), null));
                        } catch (Exception e) {
                            respuestas.add(e);
                        }
                    }
                }
            };
            hilos[i].start();
        }
        for (int i = 0; i < hilos.length; i++) {
            hilos[i].join();
        }
        assertEquals(Collections.nCopies(hilos.length * 4, "OK"), respuestas);
    }
}
