/*
 * Runs against the application already deployed on Jetty. sql writes rows straight into that
 * application's H2 file database, soap posts a SOAP 1.1 RPC-encoded request to services/<name>,
 * and leer returns the response body as text. The test inserts one order row, asks
 * ApiConsultaFolio for it by PISA folio and looks for its values in the reply XML.
 */
package dalrivel;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;

import org.junit.Test;

/** Llama al programa corriendo en Jetty (mvn verify lo inicia) como lo hace un cliente: SOAP y HTTP. */
public class ServiciosIT {

    static final String BASE = "http://localhost:" + System.getProperty("jetty.http.port", "8080") + "/";

    /**
     * nombresYValores must hold an even number of entries, element name then value. Values are
     * appended as they are and typed xsd:string, so text containing < or & would break the XML.
     */
    static String soap(String servicio, String metodo, String... nombresYValores) throws Exception {
        StringBuffer sb = new StringBuffer("<?xml version=\"1.0\" encoding=\"UTF-8\"?>")
            .append("<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" ")
            .append("xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\">")
            .append("<soapenv:Body><ns1:").append(metodo).append(" xmlns:ns1=\"urn:x\" soapenv:encodingStyle=\"http://schemas.xmlsoap.org/soap/encoding/\">");
        for (int i = 0; i < nombresYValores.length; i += 2) {
            sb.append('<').append(nombresYValores[i]).append(" xsi:type=\"xsd:string\">").append(nombresYValores[i + 1])
              .append("</").append(nombresYValores[i]).append('>');
        }
        sb.append("</ns1:").append(metodo).append("></soapenv:Body></soapenv:Envelope>");
        HttpURLConnection http = (HttpURLConnection) new URL(BASE + "services/" + servicio).openConnection();
        http.setDoOutput(true);
        http.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
        // SOAP 1.1 over HTTP expects a SOAPAction header, so an empty quoted one is sent.
        http.setRequestProperty("SOAPAction", "\"\"");
        OutputStream os = http.getOutputStream();
        os.write(sb.toString().getBytes("UTF-8"));
        os.close();
        return leer(http);
    }

    static String leer(HttpURLConnection http) throws Exception {
        // At status 400 and above the body is read from the error stream, so a SOAP fault comes
        // back as text for the assertion message instead of as an IOException from getInputStream.
        InputStream is = http.getResponseCode() < 400 ? http.getInputStream() : http.getErrorStream();
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        // The body is decoded once, after the last read, so a UTF-8 character split between two
        // reads still decodes correctly.
        for (int n; (n = is.read(buf)) > 0;) {
            bos.write(buf, 0, n);
        }
        return bos.toString("UTF-8");
    }

    /** Sentencias sobre la base del programa corriendo (archivo H2 con AUTO_SERVER). */
    static void sql(String... sentencias) throws Exception {
        // AUTO_SERVER=TRUE lets this test open the same database file that the running application
        // already holds open.
        Connection con = DriverManager.getConnection("jdbc:h2:file:./target/h2/PLEXV10;MODE=DB2;AUTO_SERVER=TRUE", "PLEXV10", "PLEXV10");
        Statement st = con.createStatement();
        for (int i = 0; i < sentencias.length; i++) {
            st.executeUpdate(sentencias[i]);
        }
        con.close();
    }

    @Test
    public void consultaFolioPorSoapSobreLaBaseCorriendo() throws Exception {
        // Deleting first makes the insert repeatable when the test runs again against the same
        // file database.
        sql("DELETE FROM MEXRDBV9.WFTAGINFGR WHERE WFINGFOLIO = 900001",
            "INSERT INTO MEXRDBV9.WFTAGINFGR (WFINGFOLIO, WFINGFOLRE, WFINGSTATU, WFINGELPPL) VALUES (900001, 'P900001', 'ASIGNADA', 'D77')");
        String resp = soap("ApiConsultaFolio", "getInfoConsFol", "folioPisa", "P900001", "libreria", "QAS");
        assertTrue(resp, resp.contains(">900001</folioPPlex>"));
        assertTrue(resp, resp.contains(">D77</distrito>"));
        assertTrue(resp, resp.contains(">ASIGNADA</edoTarea>"));
    }
}
