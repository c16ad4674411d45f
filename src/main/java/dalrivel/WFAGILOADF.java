/*
 * Records a failure on the WFTCGINSOT row whose WFCSVFOLIO matches the given folio. It sets
 * WFCSVERROR and WFCSVEXITO to "0", puts the error text with an "ERROR: " prefix in WFCSVSTADO,
 * and stamps WFCSVFHFIN with the database's current timestamp. The single static method gets a
 * connection from the shared manager, runs the update through SQLStatics, logs the result and
 * closes the connection in a finally block.
 */
package dalrivel;

import java.sql.Connection;
import java.util.ArrayList;

public class WFAGILOADF {

  /**
   * Log header built from the simple class name, so "dalrivel.WFAGILOADF" becomes "B_WFAGILOADF".
   */
  private static final String HDM = "B_" + WFAGILOADF.class.getName().substring(WFAGILOADF.class.getName().lastIndexOf(".") + 1);
  private static LoggerAdapter _log = Logger.getInstanceGrp();


  /**
   * Returns the string reported by doUpdateMain, or "" when no connection is available or any
   * exception occurs, because exceptions are logged here and never rethrown.
   */
  public static String actualizarBitacora(String sFolio, String error) {
    // Objeto de conexión
    Connection con = null;
    IConnManager connMngr = ModuloWEB.getConnMngrInstance();
    String schemaDB2 = connMngr.getEsquemaDB2();
    StringBuffer sql = new StringBuffer(100);
    String res = "";
    ArrayList arrParam = new ArrayList(2);
    // Values follow placeholder order: WFCSVERROR, WFCSVEXITO, WFCSVSTADO, then the folio for the
    // WHERE clause.
    arrParam.add("0");
    arrParam.add("0");
    // An error of "timeout" is stored as "ERROR: timeout", and a null error becomes "ERROR: null".
    arrParam.add(new StringBuffer("ERROR: ").append(error).toString());
    arrParam.add(sFolio);
    try {
      con = connMngr.getConnection();
      if (null != con) {
        sql.append("UPDATE ").append(schemaDB2).append(".WFTCGINSOT SET WFCSVERROR=?,WFCSVEXITO=?, WFCSVSTADO=?, WFCSVFHFIN=CURRENT TIMESTAMP WHERE WFCSVFOLIO=? ");
        res = SQLStatics.doUpdateMain(con, sql.toString(), arrParam);
        _log.logInf(HDM, ".actualizarBitacora()_ Res: ", res);
      } else {
        _log.logInf(HDM, ".actualizarBitacora()_ Error de Conexion_: Sin Conexi\u00ef\u00bf\u00bdn a la Base de Datos");
      }
    } catch (Exception ex) {
      _log.logInf(HDM, ".actualizarBitacora()_ Exception_:", ex);
      ex.printStackTrace();
    } finally {
      try {
        // Closing is skipped for a null or already closed connection, and a failure while closing
        // is only logged.
        if (null != con && !con.isClosed()) {
          con.close();
        }
      } catch (Exception exe) {
        _log.logInf(HDM, ".actualizarBitacora()_ Exception_:", exe);
      }
    }
    return res;
  }
}
