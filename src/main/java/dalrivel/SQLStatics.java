/*
 * Runs JDBC queries and updates along one path: the doQuery and doUpdate overloads pack their
 * string arguments into an array and call doQueryMain or doUpdateMain, which get a
 * PreparedStatement from getPStatement, execute it and close it through cerrar. Query rows are
 * copied by readResultSet into whatever container the caller passes, and the row count is
 * returned; updates are turned into status strings by ejecutaUpdate. An instance form keeps one
 * open statement in fields for binding parameters one at a time, in the order openSentencia,
 * setParam, runPreparedUpdate, closeSentencia. Negative constants replace the row count on
 * failure.
 */
package dalrivel;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Consultas y actualizaciones SQL sin paginado (hermana de SQLPaginados).
 * El contenedor de una consulta recibe: StringBuffer, la primera columna del primer renglon;
 * List, un String por renglon (1 columna) o un ArrayList por renglon; Map, etiqueta de columna
 * (mayusculas) -> valor del primer renglon; JSONArray, un JSONObject por renglon.
 * Las actualizaciones responden "OK:<renglones>" o "ERROR:<SQLCODE>:<mensaje>".
 */
public class SQLStatics
{
    /**
     * Log prefix built from the simple class name: the text after the last dot of
     * "dalrivel.SQLStatics" is "SQLStatics", giving "B_SQLStatics".
     */
    private static final String HD = "B_".concat( dalrivel.SQLStatics.class.getName().substring( dalrivel.SQLStatics.class.getName().lastIndexOf( "." ) + 1 ) );
    /**
     * One logger shared by every method, taken from ModuloWEB when the class loads.
     */
    private static LoggerAdapter _log = ModuloWEB.getLoggerGlobal();
    /**
     * Returned by doQueryMain instead of a row count when executing or reading the query throws.
     */
    public static final int ERRCOD_GENERICO = -10000;
    /**
     * Returned by doQueryMain when no statement could be prepared, and used as the code in
     * doUpdateMain's "ERROR:" text for the same case.
     */
    public static final int ERRCOD_PREPARED = -10001;

    /**
     * Statement and text used only by the instance methods; _sentencia serves only for log
     * messages.
     */
    private PreparedStatement _pst = null;
    private String _sentencia = null;

    public SQLStatics()
    {
    }

    /**
     * Passing null makes getPStatement bind no parameters.
     */
    public static final int doQuery(final Connection con, final String sentencia, final Object contenedor, final boolean trimStrings) {
        return doQueryMain(con, sentencia, contenedor, trimStrings, null);
    }

    public static final int doQuery(final Connection con, final String sentencia, final Object contenedor, final boolean trimStrings, final Object[] parametros) {
        return doQueryMain(con, sentencia, contenedor, trimStrings, parametros);
    }

    public static final int doQuery(final Connection con, final String sentencia, final Object contenedor, final boolean trimStrings, final String par0) {
        return doQueryMain(con, sentencia, contenedor, trimStrings, new String[] { par0 });
    }

    public static final int doQuery(final Connection con, final String sentencia, final Object contenedor, final boolean trimStrings, final String par0, final String par1) {
        return doQueryMain(con, sentencia, contenedor, trimStrings, new String[] { par0, par1 });
    }

    public static final int doQuery(final Connection con, final String sentencia, final Object contenedor, final boolean trimStrings, final String par0, final String par1, final String par2) {
        return doQueryMain(con, sentencia, contenedor, trimStrings, new String[] { par0, par1, par2 });
    }

    public static final int doQuery(final Connection con, final String sentencia, final Object contenedor, final boolean trimStrings, final String par0, final String par1, final String par2, final String par3) {
        return doQueryMain(con, sentencia, contenedor, trimStrings, new String[] { par0, par1, par2, par3 });
    }

    public static final int doQuery(final Connection con, final String sentencia, final Object contenedor, final boolean trimStrings, final String par0, final String par1, final String par2, final String par3, final String par4) {
        return doQueryMain(con, sentencia, contenedor, trimStrings, new String[] { par0, par1, par2, par3, par4 });
    }

    /**
     * Starts at ERRCOD_PREPARED so a null statement returns -10001 without running anything;
     * otherwise returns the count from readResultSet, or -10000 if anything throws. Rows copied
     * before a failure stay in the container, since it is never cleared.
     */
    public static int doQueryMain(final Connection con, final String sentencia, final Object contenedor, final boolean trimStrings, final Object listaDeParametros) {
        int numRegistros = ERRCOD_PREPARED;
        PreparedStatement pst = getPStatement(con, sentencia, listaDeParametros);
        ResultSet rs = null;
        if (pst != null) {
            try {
                rs = pst.executeQuery();
                numRegistros = readResultSet(rs, contenedor, trimStrings, rs.getMetaData());
            }
            catch (Exception e) {
                numRegistros = ERRCOD_GENERICO;
                _log.logErr(HD, ".doQueryMain()_ Error al ejecutar consulta [", sentencia, "]. Exception=", e.toString());
            }
            finally {
                // Runs on success and failure; rs is still null when executeQuery threw, and
                // cerrar skips null arguments.
                cerrar(rs, pst);
            }
        }
        return numRegistros;
    }

    public static final String doUpdate(final Connection con, final String sentencia, final String par0) {
        return doUpdateMain(con, sentencia, new String[] { par0 });
    }

    public static final String doUpdate(final Connection con, final String sentencia, final String par0, final String par1) {
        return doUpdateMain(con, sentencia, new String[] { par0, par1 });
    }

    public static final String doUpdate(final Connection con, final String sentencia, final String par0, final String par1, final String par2) {
        return doUpdateMain(con, sentencia, new String[] { par0, par1, par2 });
    }

    public static final String doUpdate(final Connection con, final String sentencia, final String par0, final String par1, final String par2, final String par3, final String par4) {
        return doUpdateMain(con, sentencia, new String[] { par0, par1, par2, par3, par4 });
    }

    /**
     * Returns the "ERROR:-10001:..." text without executing when preparation failed; otherwise the
     * "OK:n" or "ERROR:code:message" text from ejecutaUpdate, e.g. an update touching 3 rows gives
     * "OK:3". The statement is closed before returning in both executed cases.
     */
    public static String doUpdateMain(final Connection con, final String sentencia, final Object listaDeParametros) {
        String resp = null;
        PreparedStatement pst = getPStatement(con, sentencia, listaDeParametros);
        if (pst == null) {
            return new StringBuffer("ERROR:").append(ERRCOD_PREPARED).append(":No se preparo sentencia [").append(sentencia).append("]").toString();
        }
        resp = ejecutaUpdate(pst, sentencia);
        cerrar(null, pst);
        return resp;
    }

    /**
     * Refuses to prepare unless SQLPaginados.isConexionOK answers exactly "OK". Every parameter is
     * bound as a string at position i + 1, because JDBC positions start at 1; a null element stays
     * SQL NULL and any other object goes through String.valueOf, so an Integer 5 is bound as "5".
     * On any failure the half-built statement is closed and null is returned.
     */
    public static final PreparedStatement getPStatement(final Connection con, final String sentencia, Object listadoDeParametros) {
        PreparedStatement pst = null;
        String conResp = SQLPaginados.isConexionOK(con);
        if (!conResp.equals("OK")) {
            _log.logErr(HD, ".getPStatement()_ No se preparo sentencia [", sentencia, "].Problemas en conexion: ", conResp);
            return null;
        }
        // The parameters may be null, a List or an Object[]; a List is turned into an array so the
        // loop below handles both alike.
        if (listadoDeParametros instanceof List) {
            listadoDeParametros = ((List)listadoDeParametros).toArray();
        }
        final Object[] arrParms = (listadoDeParametros == null) ? new Object[0] : (Object[])listadoDeParametros;
        try {
            pst = con.prepareStatement(sentencia);
            for (int i = 0; i < arrParms.length; ++i) {
                pst.setString(i + 1, (arrParms[i] == null) ? null : String.valueOf(arrParms[i]));
            }
        }
        catch (Exception e) {
            _log.logErr(HD, ".getPStatement()_ Error al preparar sentencia [", sentencia, "].Detalle:", e.toString());
            cerrar(null, pst);
            pst = null;
        }
        return pst;
    }

    /**
     * Builds each row as a list of column strings, then hands it to the container by type;
     * StringBuffer and Map keep only the first row, yet all rows are still read and counted. For
     * example, 3 rows of 2 columns into a Map store the first row's two values and return 3. A
     * container of any other type receives nothing, but the rows are still counted.
     */
    private static final int readResultSet(final ResultSet rs, final Object contenedor, final boolean trimStrings, final ResultSetMetaData md) throws Exception {
        int numRegistros = 0;
        final int nColumnas = md.getColumnCount();
        while (rs.next()) {
            // Rows are Vectors when the container is a Vector, so nested rows match the
            // container's type.
            List arrRow = (contenedor instanceof Vector) ? new Vector(nColumnas) : new ArrayList(nColumnas);
            for (int i = 1; i <= nColumnas; ++i) {
                String contenido = rs.getString(i);
                // SQL NULL becomes "", so containers never hold null; trimming applies only when
                // trimStrings is true.
                arrRow.add((contenido == null) ? "" : (trimStrings ? contenido.trim() : contenido));
            }
            if (contenedor instanceof StringBuffer) {
                if (numRegistros == 0) {
                    ((StringBuffer)contenedor).append(arrRow.get(0));
                }
            }
            else if (contenedor instanceof List) {
                ((List)contenedor).add((nColumnas == 1) ? arrRow.get(0) : arrRow);
            }
            else if (contenedor instanceof Map) {
                if (numRegistros == 0) {
                    for (int i = 1; i <= nColumnas; ++i) {
                        ((Map)contenedor).put(md.getColumnLabel(i).toUpperCase(), arrRow.get(i - 1));
                    }
                }
            }
            else if (contenedor instanceof JSONArray) {
                JSONObject jsonRow = new JSONObject();
                for (int i = 1; i <= nColumnas; ++i) {
                    jsonRow.put(md.getColumnLabel(i).toUpperCase(), arrRow.get(i - 1));
                }
                ((JSONArray)contenedor).put(jsonRow);
            }
            // Counted for every container type, including those that ignore later rows.
            ++numRegistros;
        }
        return numRegistros;
    }

    /**
     * Only SQLException is caught; the error text carries the driver's vendor code and message.
     */
    private static final String ejecutaUpdate(final PreparedStatement pst, final String sentencia) {
        try {
            return "OK:".concat( String.valueOf( pst.executeUpdate() ) );
        }
        catch (SQLException e) {
            _log.logErr(HD, ".ejecutaUpdate()_ Error al ejecutar [", sentencia, "]. Exception=", e.toString());
            return new StringBuffer("ERROR:").append(e.getErrorCode()).append(":").append(e.getMessage()).toString();
        }
    }

    private static final void cerrar(final ResultSet rs, final PreparedStatement pst) {
        try {
            if (rs != null) {
                rs.close();
            }
            if (pst != null) {
                pst.close();
            }
        }
        catch (SQLException e) {
            _log.logErr(HD, ".cerrar()_ Error al cerrar sentencia. Exception=", e.toString());
        }
    }

    /**
     * Prepares with no bound parameters; returns false and leaves _pst null when preparation
     * fails.
     */
    public boolean openSentencia(final Connection con, final String sentencia) {
        _sentencia = sentencia;
        _pst = getPStatement(con, sentencia, null);
        return _pst != null;
    }

    /**
     * The index is 1-based as in JDBC. If no statement is open, _pst is null and the resulting
     * exception is caught, so this returns false.
     */
    public boolean setParam(final int indice, final String valor) {
        try {
            _pst.setString(indice, valor);
            return true;
        }
        catch (Exception e) {
            _log.logErr(HD, ".setParam()_ Error al asignar parametro # ", String.valueOf(indice), " en sentencia [", _sentencia, "]. Exception=", e.toString());
            return false;
        }
    }

    /**
     * The statement stays open after running, so parameters may be set again and this called again
     * until closeSentencia.
     */
    public String runPreparedUpdate() {
        return ejecutaUpdate(_pst, _sentencia);
    }

    /**
     * Clearing _pst makes later setParam calls return false instead of using a closed statement.
     */
    public void closeSentencia() {
        cerrar(null, _pst);
        _pst = null;
    }
}
