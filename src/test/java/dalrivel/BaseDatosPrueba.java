package dalrivel;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Properties;

import javax.naming.InitialContext;

import org.h2.tools.RunScript;

import db2.DataSourceDB2;

/**
 * Arma para las pruebas lo que el programa encuentra al correr: la base H2 en modo DB2 (en memoria) con el
 * esquema del programa y las funciones stand-in, ligada en JNDI con el nombre que busca DBConnections_DS,
 * y el stand-in del IBM i (stubs/ibmi) escuchando en 127.0.0.1:449.
 */
public class BaseDatosPrueba {

    /**
     * MODE=DB2 accepts DB2 syntax. DB_CLOSE_DELAY=-1 keeps the in-memory data alive across the
     * many short connections the tests open and close.
     */
    static final String URL = "jdbc:h2:mem:PLEXV10;MODE=DB2;DB_CLOSE_DELAY=-1";
    /** Archivo que el stand-in del IBM i lee en cada llamada (PROGRAMA.N=texto). */
    static final File RESPUESTAS_IBMI = new File(System.getProperty("java.io.tmpdir"), "ibmi-respuestas.properties");
    private static boolean iniciada = false;
    private static Process hostIBMi = null;

    public static synchronized void iniciar() throws Exception {
        // Runs once per JVM: running the scripts again or binding the same JNDI name twice would
        // fail.
        if (iniciada) {
            return;
        }
        // Schema script first, then the functions script.
        RunScript.execute(URL, "PLEXV10", "PLEXV10", "src/main/resources/zntsql/PLEXV10.sql", StandardCharsets.UTF_8, false);
        RunScript.execute(URL, "PLEXV10", "PLEXV10", "stubs/h2/funciones-db2.sql", StandardCharsets.UTF_8, false);
        DataSourceDB2 ds = new DataSourceDB2();
        ds.setURL(URL);
        // Bound as jdbc/QASPLEXV10, the name the code under test looks up.
        new InitialContext().createSubcontext("jdbc").bind("QASPLEXV10", ds);
        iniciada = true;
    }

    /** Inicia el stand-in del IBM i una vez por corrida, si no esta escuchando ya. */
    public static synchronized void iniciarIBMi() throws Exception {
        // Reuses a host already listening on port 449, for example one started by an earlier test
        // class.
        if (puertoAbierto()) {
            return;
        }
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        // The java launcher runs the single source file directly, and inheritIO shows its output
        // in the test log.
        hostIBMi = new ProcessBuilder(java, "stubs/ibmi/HostIBMi.java").inheritIO().start();
        // Stops the child process when the JVM exits.
        Runtime.getRuntime().addShutdownHook(new Thread() {
            public void run() {
                hostIBMi.destroy();
            }
        });
        // Waits up to 200 × 100 ms = 20 s. If the port never opens, this returns anyway and the
        // first RPG call fails.
        for (int i = 0; i < 200 && !puertoAbierto(); i++) {
            Thread.sleep(100);
        }
    }

    private static boolean puertoAbierto() {
        try {
            new Socket("127.0.0.1", 449).close();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** Fija (texto != null) o quita (null) el texto que el programa RPG regresa en su parametro n. */
    public static synchronized void respuestaIBMi(String programa, int n, String texto) throws Exception {
        // Reads the whole file, changes one key and rewrites it, so other programs' replies are
        // kept. synchronized guards only this JVM.
        Properties respuestas = new Properties();
        if (RESPUESTAS_IBMI.exists()) {
            try (Reader r = new InputStreamReader(new FileInputStream(RESPUESTAS_IBMI), StandardCharsets.UTF_8)) {
                respuestas.load(r);
            }
        }
        if (texto == null) {
            respuestas.remove(programa + "." + n);
        } else {
            respuestas.setProperty(programa + "." + n, texto);
        }
        try (Writer w = new OutputStreamWriter(new FileOutputStream(RESPUESTAS_IBMI), StandardCharsets.UTF_8)) {
            respuestas.store(w, null);
        }
    }

    /** Primera columna del primer renglon de una consulta (null si no hay renglones). */
    public static String valor(String consulta) throws Exception {
        // Each query opens and closes its own connection; the database keeps its data between
        // them.
        Connection con = DriverManager.getConnection(URL, "PLEXV10", "PLEXV10");
        try {
            ResultSet rs = con.createStatement().executeQuery(consulta);
            return rs.next() ? rs.getString(1) : null;
        } finally {
            con.close();
        }
    }

    /** Ejecuta sentencias SQL sobre la base de pruebas. */
    public static void sql(String... sentencias) throws Exception {
        Connection con = DriverManager.getConnection(URL, "PLEXV10", "PLEXV10");
        try {
            Statement st = con.createStatement();
            // Statements run in order on one connection, and the first one that fails stops the
            // rest.
            for (int i = 0; i < sentencias.length; i++) {
                st.executeUpdate(sentencias[i]);
            }
            st.close();
        } finally {
            con.close();
        }
    }
}
