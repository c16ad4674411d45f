/*
 * Wraps a real H2 connection in a proxy that records every PreparedStatement it hands out. It then
 * runs SQLPaginados.doQuery on a query that matches no row and checks that the call returns 0 and
 * closed the statement it prepared.
 */
package dalrivel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class SQLPaginadosTest {

    @Test
    public void doQueryCierraLaSentenciaPreparada() throws Exception {
        BaseDatosPrueba.iniciar();
        final Connection real = DriverManager.getConnection(BaseDatosPrueba.URL, "PLEXV10", "PLEXV10");
        final List<PreparedStatement> preparadas = new ArrayList<PreparedStatement>();
        Connection con = (Connection) Proxy.newProxyInstance(Connection.class.getClassLoader(), new Class[] {Connection.class},
            (proxy, metodo, args) -> {
                // Every call goes to the real connection and only prepared statements are
                // recorded, so get(0) is the first statement doQuery prepared.
                Object resultado = metodo.invoke(real, args);
                if (resultado instanceof PreparedStatement) {
                    preparadas.add((PreparedStatement) resultado);
                }
                return resultado;
            });
        try {
            assertEquals(0, SQLPaginados.doQuery(con, 0, 20, "SELECT WFESTADO FROM MEXRDBV9.WFESTADO WHERE WFESTADO = ?", new ArrayList(), true, "H1NOEXISTE"));
            assertTrue(preparadas.get(0).isClosed());
        } finally {
            real.close();
        }
    }
}
