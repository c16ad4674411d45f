/*
 * Tests ApiImpresion.Principal, which asks program PX0221_API for an order's print data in
 * parameter 1 and returns it as XML, JSON or HTML. Setup seeds three orders with WFCANAL values
 * ORDENES, QUEJAS and SISC_MNTO. It also seeds WFRDEPJSON rows that map XML labels FOLIOC and
 * CLIENTEC to JSON keys folio and cliente. The reply is cleared after each test, so the request
 * echo can be checked.
 */
package dalrivel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

public class ApiImpresionTest {

    /**
     * Print data as the RPG returns it: one Dato element per label and value pair.
     */
    static final String XML = "<Impresion><Dato><etiqueta>FOLIOC</etiqueta><valor>001300201</valor></Dato>"
        + "<Dato><etiqueta>CLIENTEC</etiqueta><valor>JUAN PEREZ</valor></Dato></Impresion>";

    @BeforeClass
    public static void datos() throws Exception {
        BaseDatosPrueba.iniciar();
        BaseDatosPrueba.iniciarIBMi();
        BaseDatosPrueba.sql(
            "INSERT INTO MEXRDBV9.WFTAGINFGR (WFINGFOLIO, WFINGFOLRE, WFCANAL) VALUES (1300201, '130020101', 'ORDENES')",
            "INSERT INTO MEXRDBV9.WFTAGINFGR (WFINGFOLIO, WFINGFOLRE, WFCANAL) VALUES (1300202, '130020201', 'QUEJAS')",
            "INSERT INTO MEXRDBV9.WFTAGINFGR (WFINGFOLIO, WFINGFOLRE, WFCANAL) VALUES (1300203, '130020301', 'SISC_MNTO')",
            "INSERT INTO MEXRDBV9.WFRDEPJSON (WFRETQORIG, WFRETQDEST) VALUES ('FOLIOC', 'folio'), ('CLIENTEC', 'cliente')");
    }

    @After
    public void quitaRespuesta() throws Exception {
        BaseDatosPrueba.respuestaIBMi("PX0221_API", 1, null);
    }

    @Test
    public void imprimeLaOrdenEnXmlJsonYHtml() throws Exception {
        BaseDatosPrueba.respuestaIBMi("PX0221_API", 1, XML);
        ApiImpresion api = new ApiImpresion();
        // XML output is the RPG text, compared after trimming surrounding whitespace.
        assertEquals(XML, api.Principal("GUI", "1300201", "1300201", "XML", "QAS").trim());
        // JSON keeps the Impresion/Dato shape but renames each etiqueta through WFRDEPJSON, so
        // FOLIOC becomes folio; values stay as sent.
        JSONArray datos = new JSONObject(api.Principal("GUI", "1300201", "1300201", "JSON", "QAS")).getJSONObject("Impresion").getJSONArray("Dato");
        assertEquals("folio", datos.getJSONObject(0).getString("etiqueta"));
        assertEquals("001300201", datos.getJSONObject(0).getString("valor"));
        assertEquals("cliente", datos.getJSONObject(1).getString("etiqueta"));
        String html = api.Principal("GUI", "1300201", "1300201", "HTML", "QAS");
        // An ORDENES order gets the heading Orden de Trabajo, and each value goes in its own table
        // cell.
        assertTrue(html, html.contains("<h1>Orden de Trabajo</h1>"));
        assertTrue(html, html.contains("<td>JUAN PEREZ</td>"));
        // The log row is found with WFDETUSUAR equal to HTML, so that column holds the output type
        // here.
        assertEquals("EXITO", BaseDatosPrueba.valor("SELECT WFDETSTATU FROM MEXRDBV9.WFTDETAPIS WHERE WFDETAPI = 'V1.2.11_ImpresiApi' AND WFDETEXPT1 = '1300201' AND WFDETUSUAR = 'HTML'"));
    }

    @Test
    public void eligeLaSalidaPorTipoYLaVistaPorCanalDeLaTarea() throws Exception {
        BaseDatosPrueba.respuestaIBMi("PX0221_API", 1, XML);
        ApiImpresion api = new ApiImpresion();
        // The heading follows the channel of the order in the third argument: QUEJAS gives Queja.
        assertTrue(api.Principal("GUI", "1300202", "1300202", "HTML", "QAS").contains("<h1>Queja</h1>"));
        // With the same second argument, order 1300203 (SISC_MNTO) gives Mantenimiento.
        assertTrue(api.Principal("GUI", "1300202", "1300203", "HTML", "QAS").contains("<h1>Mantenimiento</h1>"));
        // An output type other than XML, JSON or HTML, such as PDF, yields an empty string rather
        // than an error.
        assertEquals("", api.Principal("GUI", "1300202", "1300202", "PDF", "QAS"));
    }

    @Test
    public void mandaAlRpgCanal2YFolioDe9OErrorPorParametroVacio() {
        ApiImpresion api = new ApiImpresion();
        // sin respuesta fijada el programa regresa la solicitud que recibio
        String solicitud = api.Principal("GUI", "1300201", "1300201", "XML", "QAS");
        assertTrue(solicitud, solicitud.startsWith("<Solicitud><ParametrosDeSolicitud><IdUnico>ImpresiApi_"));
        // Channel GUI is sent as 2, the folio is padded to nine digits, and the output type is
        // passed through.
        assertTrue(solicitud, solicitud.contains("<Canal>2</Canal><Folio>001300201</Folio><Tecnico>1300201</Tecnico><tipoSalida>XML</tipoSalida>"));
        assertEquals("ERROR: Parametro Canal viene vacio", api.Principal("", "1300201", "1300201", "XML", "QAS"));
        assertEquals("ERROR: Parametro Tipo Salida viene vacio", api.Principal("GUI", "1300201", "1300201", "", "QAS"));
    }
}
