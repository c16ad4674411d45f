/*
 * Runs a parameterized SQL query and copies one page of its rows, as strings, into a list the
 * caller supplies. It returns the number of rows copied or an error code. The doQuery overloads
 * pack zero to five string parameters into an array for doQueryMain. doQueryMain checks the start
 * position and page size, gets a bound scrollable statement from getPStatement and hands it to
 * exeQuery. exeQuery moves the cursor to the page start and lets readResultSet copy rows; exeQuery
 * then closes the result set, and doQueryMain closes the statement. Failures are logged through
 * the shared logger and turned into return codes instead of being thrown.
 */
package dalrivel;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class SQLPaginados
{
    /**
     * Log tag built from "B_" plus the simple class name, giving "B_SQLPaginados". It is the first
     * argument of every logErr call here.
     */
    private static final String HD = "B_".concat( String.valueOf( dalrivel.SQLPaginados.class.getName().substring( dalrivel.SQLPaginados.class.getName().lastIndexOf( "." ) + 1 ) ) );
    private static LoggerAdapter _log = ModuloWEB.getLoggerGlobal();
    /**
     * Upper bound for paginadoSize, checked in doQueryMain. A successful call returns at most
     * paginadoSize rows, so a row count can never equal the positive codes 10002 to 10004.
     */
    public static final int MAX_PAGINADO_SIZE = 300;
    /**
     * ERRCOD_GENERICO is what exeQuery returns when executing or reading the query throws.
     * ERRCOD_PREPARED is returned when getPStatement yields no statement.
     */
    public static final int ERRCOD_GENERICO = -10000;
    public static final int ERRCOD_PREPARED = -10001;
    public static final int ERRCOD_PAGINADO_SIZR_INVALIDO = 10002;
    public static final int ERRCOD_POS_INICIAL_NEGATIVO = 10003;
    public static final int ERRCOD_POS_INICIAL_EXCEDIDA = 10004;

    public SQLPaginados()
    {
    }

    /**
     * Overload with no bind parameters: it passes null, so getPStatement binds nothing.
     */
    public static final int doQuery(final Connection con, final int posOrigen, final int paginadoSize, final String sentencia, final List contenedor, final boolean trimStrings) {
        return doQueryMain(con, posOrigen, paginadoSize, sentencia, contenedor, trimStrings, null);
    }

    public static final int doQuery(final Connection con, final int posOrigen, final int paginadoSize, final String sentencia, final List contenedor, final boolean trimStrings, final String par0) {
        return doQueryMain(con, posOrigen, paginadoSize, sentencia, contenedor, trimStrings, new String[] {
                    par0
                });
    }

    public static final int doQuery(final Connection con, final int posOrigen, final int paginadoSize, final String sentencia, final List contenedor, final boolean trimStrings, final String par0, final String par1) {
        return doQueryMain(con, posOrigen, paginadoSize, sentencia, contenedor, trimStrings, new String[] {
                    par0, par1
                });
    }

    public static final int doQuery(final Connection con, final int posOrigen, final int paginadoSize, final String sentencia, final List contenedor, final boolean trimStrings, final String par0, final String par1, final String par2) {
        return doQueryMain(con, posOrigen, paginadoSize, sentencia, contenedor, trimStrings, new String[] {
                    par0, par1, par2
                });
    }

    public static final int doQuery(final Connection con, final int posOrigen, final int paginadoSize, final String sentencia, final List contenedor, final boolean trimStrings, final String par0, final String par1, final String par2, final String par3) {
        return doQueryMain(con, posOrigen, paginadoSize, sentencia, contenedor, trimStrings, new String[] {
                    par0, par1, par2, par3
                });
    }

    public static final int doQuery(final Connection con, final int posOrigen, final int paginadoSize, final String sentencia, final List contenedor, final boolean trimStrings, final String par0, final String par1, final String par2, final String par3, final String par4) {
        return doQueryMain(con, posOrigen, paginadoSize, sentencia, contenedor, trimStrings, new String[] {
                    par0, par1, par2, par3, par4
                });
    }

    /**
     * posOrigen is the 0-based index of the first row of the page. listaDeParametros may be null,
     * an Object[] or String[], or a List of strings. The result is the number of rows appended to
     * contenedor, 0 for an empty query result, or one of the ERRCOD_ codes.
     */
    public static int doQueryMain(final Connection con, final int posOrigen, final int paginadoSize, final String sentencia, final List contenedor, final boolean trimStrings, final Object listaDeParametros) {
        PreparedStatement pst = null;
        int numRegistros = ERRCOD_GENERICO;
        if (posOrigen >= 0) {
            // ResultSet.absolute() counts rows from 1
            final int posBASE0 = posOrigen + 1;
            // Sizes outside 1..MAX_PAGINADO_SIZE, such as 0 or 301, never reach the database.
            if (paginadoSize > 0 && paginadoSize <= MAX_PAGINADO_SIZE) {
                pst = getPStatement(con, sentencia, listaDeParametros);
                if (pst != null) {
                    // exeQuery closes only its ResultSet, so the statement must be closed here. A
                    // failure to close is only logged and does not change the returned count.
                    numRegistros = exeQuery(pst, contenedor, trimStrings, posBASE0, paginadoSize);
                    try {
                        pst.close();
                    }
                    catch (SQLException e) {
                        _log.logErr(HD, ".doQueryMain()_ Error al cerrar PreparedStatement. Exception", e);
                    }
                }
                else {
                    // getPStatement returns null when the connection check fails, preparation
                    // throws, or a parameter cannot be bound.
                    numRegistros = ERRCOD_PREPARED;
                }
            }
            else {
                _log.logErr(HD, ".doQueryMain()_El tama\u00f1o del paginado  (paginadoSize=".concat( String.valueOf( paginadoSize ) ).concat( " ) es menor a 1 o excede el limite permitido (constante SQLPaginados.MAX_RANGO=" ).concat( String.valueOf( MAX_PAGINADO_SIZE ) ).concat( ". Consulta [" ).concat( String.valueOf( sentencia ) ).concat( "] NO exitosa." ));
                numRegistros = ERRCOD_PAGINADO_SIZR_INVALIDO;
            }
        }
        else {
            _log.logErr(HD, ".doQueryMain()_Posicion inicial invalida (".concat( String.valueOf( posOrigen ) ), "). No se permite numero negativo, debe ser igual a 0 (primer registro) o mayor.");
            numRegistros = ERRCOD_POS_INICIAL_NEGATIVO;
        }
        return numRegistros;
    }

    /**
     * Returns a prepared statement with each parameter bound in order through setString, or null.
     * The connection must pass isConexionOK first. If a parameter fails to bind, the statement is
     * closed before null is returned.
     */
    public static final PreparedStatement getPStatement(final Connection con, final String sentencia, Object listadoDeParametros) {
        PreparedStatement pst = null;
        String conResp = null;
        conResp = isConexionOK(con);
        if (conResp.equals("OK")) {
            try {
                // A scroll-insensitive, read-only statement is requested because exeQuery jumps
                // with ResultSet.absolute(), which needs a scrollable result set.
                pst = con.prepareStatement(sentencia, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
            }
            catch (Exception e) {
                _log.logErr(HD, ".getPStatement()_ Error al preparar sentencia [".concat( String.valueOf( sentencia ) ).concat( "].Detalle:" ).concat( String.valueOf( e.toString() ) ));
                e.printStackTrace();
            }
            if (pst != null && listadoDeParametros != null) {
                if (listadoDeParametros instanceof List) {
                    // A List is turned into an array so that one binding loop serves both forms.
                    listadoDeParametros = ((List)listadoDeParametros).toArray();
                }
                if (listadoDeParametros instanceof Object[] || listadoDeParametros instanceof String[]) {
                    final Object[] arrParms = (Object[])listadoDeParametros;
                    int i = 0;
                    final int size = arrParms.length;
                    try {
                        while (i < size) {
                            // JDBC parameter indexes start at 1. Each element is cast to String,
                            // so a non-String element throws ClassCastException and goes to the
                            // catch below.
                            pst.setString(i + 1, (String)arrParms[i]);
                            ++i;
                        }
                    }
                    catch (Exception e) {
                        _log.logErr(HD, ".getPStatement()_ Error al asignar valor [".concat( String.valueOf( arrParms[i] ) ).concat( "] al parametro # " ).concat( String.valueOf( i + 1 ) ).concat( "/" ).concat( String.valueOf( size ) ).concat( " en sentencia [" ).concat( String.valueOf( sentencia ) ).concat( "].Detalle=" ).concat( String.valueOf( e.toString() ) ).concat( ".Objeto PreparedStatement sera cerrado." ));
                        e.printStackTrace();
                        try {
                            pst.close();
                        }
                        catch (SQLException e2) {
                            _log.logErr(HD, ".getPStatement()_ Error al cerrar PreparedStatement. Exception", e2);
                        }
                        return null;
                    }
                }
                else {
                    // Only logged: the statement is still returned, with none of its parameters
                    // set.
                    _log.logErr(HD, ".getPStatement()_ Objeto de listado de parametros de tipo NO SOPORTADO (".concat( String.valueOf( listadoDeParametros.getClass().getName() ) ).concat( ")" ));
                }
            }
        }
        else {
            _log.logErr(HD, ".getPStatement()_ No se preparo sentencia [".concat( String.valueOf( sentencia ) ).concat( "].Problemas en conexion: " ).concat( String.valueOf( conResp ) ));
        }
        return pst;
    }

    /**
     * posOrigen here is already 1-based, as converted by doQueryMain. The ResultSet is always
     * closed in finally; the statement stays open for the caller.
     */
    private static final int exeQuery(final PreparedStatement pst, final List contenedor, final boolean trimStrings, final int posOrigen, final int paginadoSize) {
        ResultSet rs = null;
        ResultSetMetaData md = null;
        int numRegistros = ERRCOD_GENERICO;
        boolean isPosicionOK = true;
        try {
            // Caps the rows the driver returns. For example, caller position 0 becomes 1 here, and
            // with a page of 20 the limit is 22. That covers every row up to the end of the page,
            // with room to spare.
            pst.setMaxRows(posOrigen + paginadoSize + 1);
            rs = pst.executeQuery();
            // The first next() separates an empty result, which returns 0, from a start position
            // that lies beyond the last row.
            if (rs.next()) {
                // absolute() returns false when the position lies past the last row. For example,
                // with 5 rows and caller position 9, absolute(10) is false, so the result is
                // ERRCOD_POS_INICIAL_EXCEDIDA.
                isPosicionOK = rs.absolute(posOrigen);
                if (isPosicionOK) {
                    pst.setFetchSize(paginadoSize);
                    md = rs.getMetaData();
                    numRegistros = readResultSet(rs, contenedor, trimStrings, md, paginadoSize);
                }
                else {
                    numRegistros = ERRCOD_POS_INICIAL_EXCEDIDA;
                    _log.logErr(HD, ".exeQuery()_ Error al establecer el cursor en la posicion ".concat( String.valueOf( posOrigen ) ).concat( " del resultSet obtenido. Tal vez se especifico una posicion que excede el tama\u00f1o del resultset." ));
                }
            }
            else {
                numRegistros = 0;
            }
        }
        catch (Exception e) {
            // numRegistros stays ERRCOD_GENERICO. If readResultSet had already started, contenedor
            // may still hold the rows added before the failure.
            _log.logErr(HD, ".exeQuery()_ Error al ejecutar consulta. Exception=", e);
            e.printStackTrace();
        }
        finally {
            if (rs != null) {
                try {
                    rs.close();
                }
                catch (SQLException e2) {
                    _log.logErr(HD, ".exeQuery()_ Error al cerrar ResultSet. Exception", e2);
                }
            }
        }
        return numRegistros;
    }

    /**
     * The cursor must already be on the first row of the page, which is why each loop reads before
     * calling next(). Null column values become "", and trimming applies only to values that are
     * not null.
     */
    private static final int readResultSet(final ResultSet rs, final List arrDataOut, final boolean trimStrings, final ResultSetMetaData md, final int tamFetch) throws Exception {
        List arrRow = null;
        int numRegistros = 0;
        String contenido = null;
        final int nColumnas = md.getColumnCount();
        // A single-column result is flattened: each row is added as one String instead of a
        // one-element list.
        if (nColumnas == 1) {
            do {
                contenido = rs.getString(1);
                arrDataOut.add((contenido == null) ? "" : (trimStrings ? contenido.trim() : contenido));
                ++numRegistros;
            } while (rs.next() && numRegistros < tamFetch);
            return numRegistros;
        }
        do {
            // Each row list uses the same List class as the container, Vector or ArrayList, and is
            // sized to the column count.
            if (arrDataOut instanceof Vector) {
                arrRow = new Vector(nColumnas);
            }
            else {
                arrRow = new ArrayList(nColumnas);
            }
            for (int i = 1; i <= nColumnas; ++i) {
                contenido = rs.getString(i);
                if (contenido == null) {
                    contenido = "";
                }
                else if (trimStrings) {
                    contenido = contenido.trim();
                }
                arrRow.add(contenido);
            }
            arrDataOut.add(arrRow);
            ++numRegistros;
        } while (rs.next() && numRegistros < tamFetch);
        return numRegistros;
    }

    /**
     * Returns exactly "OK", or a readable reason for a null, closed or unreadable connection.
     * getPStatement compares the result with "OK" and writes any other value into its log message.
     */
    public static final String isConexionOK(final Connection con) {
        String resp = "OK";
        if (con != null) {
            try {
                if (con.isClosed()) {
                    resp = "LA CONEXION ESTA CERRADA.";
                }
            }
            catch (Exception e) {
                resp = "ERROR AL EVALUAR 'con.isClosed()'. CONEXION INVALIDA.";
                e.printStackTrace();
            }
        }
        else {
            resp = "LA CONEXION ES NULA.";
        }
        return resp;
    }

    /**
     * Empty entry point: running the class does nothing.
     */
    public static void main(final String[] args) {
    }
}
