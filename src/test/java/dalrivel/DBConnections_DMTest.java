/*
 * Builds a pool that allows one connection, from a temporary properties file over an in-memory H2
 * database. The test closes one connection, then asks for another. It passes only if the close
 * freed the single slot.
 */
package dalrivel;

import static org.junit.Assert.assertNotNull;

import java.io.File;
import java.io.FileWriter;
import java.io.Writer;
import java.sql.Connection;

import org.junit.Test;

public class DBConnections_DMTest {

    @Test
    public void cerrarConexionCuyoCatalogoNoEsElPoolLiberaSuLugar() throws Exception {
        File config = File.createTempFile("H1Pool", ".properties");
        config.deleteOnExit();
        // With maxconn=1 there is one slot, so the second getConnection below can only succeed if
        // the first close returned it.
        try (Writer w = new FileWriter(config)) {
            w.write("local=H1A\nesquemaDB2=H1DB2\nesquemaDDS=H1DDS\ndrivers=org.h2.Driver\nsvrH1A.url=jdbc:h2:mem:H1POOL\n"
                + "svrH1A.ip=127.0.0.1\nsvrH1A.usuario=sa\nsvrH1A.password=sa\nsvrH1A.esquemaDB2=H1DB2\nsvrH1A.esquemaDDS=H1DDS\n"
                + "svrH1A.maxconn=1\nsvrH1A.timeout=1\n");
        }
        File zntconfig = new File(MainProperties.getProperty("serviciosPPLEXV10Path"), "zntconfig");
        // The second argument is the config file's path relative to the zntconfig folder under
        // serviciosPPLEXV10Path; the overrides keep logErr and logAvi from printing.
        IDBConnections pool = new DBConnections_DM("serviciosPPLEXV10Path",
            zntconfig.getCanonicalFile().toPath().relativize(config.getCanonicalFile().toPath()).toString()) {
            public void logErr(String msg) { }
            public void logAvi(String msg) { }
        };
        pool.close(pool.getConnection()); // catalogo H1POOL, pool svrH1A: la conexion se cierra en vez de volver al pool
        Connection con = pool.getConnection();
        assertNotNull(con);
        pool.close(con);
    }
}
