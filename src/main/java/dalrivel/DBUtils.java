/*
 * Looks up per-user database schema names, division information and remote-system data over a JDBC
 * connection that the caller opens and still owns afterwards. Each query puts the library name
 * into the SQL text and binds only the user values as parameters. Failures are logged through the
 * shared logger, not thrown. The schema lookups try a user table first, then a second table, then
 * a caller-supplied default.
 */
package dalrivel;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.Map;

public class DBUtils {
  /**
   * Log header made from the simple class name: the text after the last dot gives "DBUtils", so
   * the header is "B_DBUtils".
   */
  private static final String HD = "B_" + DBUtils.class.getName().substring(DBUtils.class.getName().lastIndexOf(".") + 1);
  private static LoggerAdapter _log = ModuloWEB.getLoggerGlobal();

  /**
   * Obtiene para el usuario proporcionado el nombre de la libreria de la DB2 que
   * se encuentra asociada a este usuario.
   * @param con Connection. Conecccion al sistema iSeries
   * @param db2 String. Libreria de procesamiento
   * @param usr String. Usuario del aplicativo
   * @return String
   */
  public static final String getEsquemaDB2(Connection con, String db2, String usr) {
    String esquema = null;
    PreparedStatement pst = null;
    ResultSet rs = null;
    StringBuffer qry = new StringBuffer(80);
    // A library name cannot be bound as a JDBC parameter, so it is appended to the SQL text; only
    // the user key is bound.
    qry.append("SELECT CRTUSESQ1 FROM ").append(db2).append(".CTRUSUARIO WHERE CTRUSCLAVE = ?");

    try {
      pst = con.prepareStatement(qry.toString());
      pst.setString(1, usr);
      rs = pst.executeQuery();
      // Only the first matching row is read; any further rows are ignored.
      if (rs.next())
        esquema = rs.getString(1);
    } catch (Exception e) {
      // The exception is logged and swallowed, so esquema stays null and the second lookup below
      // runs.
      _log.logInf(HD, ".getEsquemaDB2((Connection,esquemaDB2,usuario)_1 Error al recuperar esquema para usuario=", usr,
                  ".Exception=", e);
    } finally {
      // Each close runs in its own try, so a failure closing the result set still lets the
      // statement close. Setting the variable to null lets the second query reuse it.
      try { if (rs != null) rs.close(); } catch(Exception e){_log.logInf(HD, ".getEsquemaDB2()_ rs.close(). Exception:", e); rs = null;} finally {rs = null;}
      try { if (pst != null) pst.close(); } catch(Exception e){_log.logInf(HD, ".getEsquemaDB2()_ pst.close(). Exception:", e); pst = null;} finally {pst = null;}
    }
    // A null or all-blank value starts the fallback; for example "   " trims to length zero.
    if (esquema == null || esquema.trim().length() == 0)
    {
        // Clears the buffer so the second query can be built in it.
        qry.setLength(0);
        qry.append("SELECT ESQUEMADB2 FROM ").append(db2).append(".crtesquema where clave00001=?");
        try {
          pst = con.prepareStatement(qry.toString());
          pst.setString(1, usr);
          rs = pst.executeQuery();
          if (rs.next())
            esquema = rs.getString(1);
        } catch (Exception e) {
          _log.logInf(HD, new StringBuffer(".getEsquemaDB2(Connection,esquemaDB2,usuario)_2 Error al recuperar esquema para usuario=").append(usr).append(".Exception=").append(e.toString()).toString());
        } finally {
          try { if (rs != null) rs.close(); } catch(Exception e){_log.logInf(HD, ".getEsquemaDB2()_ rs.close().Exception:", e); rs = null;} finally {rs = null;}
          try { if (pst != null) pst.close(); } catch(Exception e){_log.logInf(HD, ".getEsquemaDB2()_ pst.close().Exception:", e); pst = null;} finally {pst = null;}
          // This check sits inside finally, so even when the second query fails the result falls
          // back to the db2 library name.
          if (esquema == null || esquema.trim().length() == 0)
                esquema = db2;
        }
    }
    return esquema;
  }


  /**
   * Works like getEsquemaDB2 but reads the DDS columns. When both tables give nothing, its last
   * fallback is the dds argument.
   */
  public static final String getEsquemaDDS( Connection con, String db2, String dds, String usr) {
    // It starts as "" instead of null; the blank check below treats both cases the same.
    String esquema = "";
    PreparedStatement pst = null;
    ResultSet rs = null;
    StringBuffer qry = new StringBuffer(80);
    qry.append("SELECT CRTUSESQ2 FROM ").append(db2).append(".CTRUSUARIO WHERE CTRUSCLAVE = ?");

    try {
      pst = con.prepareStatement(qry.toString());
      pst.setString(1, usr);
      rs = pst.executeQuery();
      if (rs.next())
        esquema = rs.getString(1);
    } catch (Exception e) {
      _log.logInf(HD, new StringBuffer(".getEsquemaDDS()_ Connection,db2,dds,usuario)_1: Error al recuperar esquema para usuario=").append(usr).append(".Exception=").append(e.toString()).toString());
    } finally {
      try { if (rs != null) rs.close(); } catch(Exception e){_log.logInf(HD, ".getEsquemaDDS()_ rs.close().Exception:", e); rs = null;} finally {rs = null;}
      try { if (pst != null) pst.close(); } catch(Exception e){_log.logInf(HD, ".getEsquemaDDS()_ pst.close().Exception:", e); pst = null;} finally {pst = null;}
    }
    if (esquema == null || esquema.trim().length() == 0) {
      qry.setLength(0);
      qry.append("SELECT ESQUEMADDS FROM ").append(db2).append(".crtesquema where clave00001=?");
      try {
        pst = con.prepareStatement(qry.toString());
        pst.setString(1, usr);
        rs = pst.executeQuery();
        if (rs.next())
          esquema = rs.getString(1);
      } catch (Exception e) {
        _log.logInf(HD, ".getEsquemaDDS()_ Connection,db2,dds,usuario)_2: Error al recuperar esquema para usuario=", usr,
                    ".Exception=", e);
      } finally {
        try { if (rs != null) rs.close(); } catch(Exception e){_log.logInf(HD, ".getEsquemaDDS()_ rs.close(). Exception:", e); rs = null;} finally {rs = null;}
        try { if (pst != null)pst.close(); } catch(Exception e){_log.logInf(HD, ".getEsquemaDDS()_ pst.close(). Exception:", e); pst = null;} finally {pst = null;}
        // When both lookups come back blank or fail, the caller's dds value is returned.
        if (esquema == null || esquema.trim().length() == 0)
          esquema = dds;
      }
    }
    return esquema;
  }


  /**
   * Recupera la informacion acerca de las Divisiones.
   * La informacion se obtiene de la tabla PLTCATDIV.
   */
  public static final Map getDivisionesInfo(Connection con, String db2, Map data, boolean agregarClaveReversa) {
      StringBuffer qry = new StringBuffer(90);
      PreparedStatement pst = null;
      ResultSet rs = null;
      // Only divisions whose PLCATCODM is "2" are read. All four columns are uppercased, so keys
      // and values come back in upper case.
      qry.append("SELECT UPPER(PLCATCDDB),UPPER(PLCATMAQ),UPPER(PLCATDB2),UPPER(PLCATDDS) FROM ").append(db2).append(".PLTCATDIV WHERE PLCATCODM =?");
      try {
        pst = con.prepareStatement(qry.toString());
        pst.setString(1, "2");
        rs = pst.executeQuery();
        while (rs.next()) {
          String key = rs.getString(1);
          // A null column becomes "" and every value is trimmed, so rows with a null code all
          // share the key "".
          key = (key == null)?"":key.trim();
          // Array layout: [0] machine (PLCATMAQ), [1] DB2 library, [2] DDS library.
          String[] arrInfo = new String[3];
          String conta = rs.getString(2);
          conta = (conta == null)?"":conta.trim();
          arrInfo[0] = conta;
          conta = rs.getString(3);
          conta = (conta == null)?"":conta.trim();
          arrInfo[1] = conta;
          conta = rs.getString(4);
          conta = (conta == null)?"":conta.trim();
          arrInfo[2] = conta;
          // A repeated division key overwrites the earlier entry.
          data.put(key, arrInfo);
          if (agregarClaveReversa) {
            // Reverse key "machine:dds" maps back to the division code. For example, "SRV1" and
            // "LIBDDS" give "SRV1:LIBDDS" mapped to the key. The map then holds both String[] and
            // String values.
            String clave = new StringBuffer(String.valueOf(arrInfo[0])).append(":").append(arrInfo[2]).toString();
            data.put(clave,key);
          }
        }
      } catch (Exception e) {
        // On an error the entries added so far stay in the map.
        _log.logInf(HD, new StringBuffer(".getDivisionesInfo()_ Error al recuperar listado de DIVISIONES de la tabla PLTCATDIV. Exception=").append(e.getMessage()).toString());
      } finally {
        try { if (rs != null) rs.close(); } catch(Exception e){_log.logInf(HD, ".getDivisionesInfo()_ rs.close().Exception:", e); rs = null;} finally {rs = null;}
        try { if (pst != null)pst.close(); } catch(Exception e){_log.logInf(HD, ".getDivisionesInfo()_ pst.close().Exception:", e); pst = null;} finally {pst = null;}
      }
      // Returns the same map that was passed in, filled in place.
      return data;
  }

  /**
   * El telefono se usa para determinar a cual sistema remoto pertenece a traves del area de poblacion
   * corresponde al telefono.
   * @param con Connection. Conecccion al sistema iSeries
   * @param db2 String. Libreria de procesamiento
   * @param telefono String. El telefono del usuario
   * @return String[]
   */
  public static final String[] getInfoSistemaRemoto(Connection con, String db2, String dds, String telefono) {
  	String[] arrRes = null;
  	StringBuffer query = null;
    HashMap datos = null;
    String sepnml = "";

		try {
			 // The phone number is split in two: characters 0–5 are matched to SEPEXC, and
			 // characters 6–9 must fall within SEPFRM..SEPTO. For example, "5512345678" gives
			 // "551234" and "5678". A number shorter than 10 characters throws, and the method
			 // returns null.
			 query = new StringBuffer("SELECT SEPUBI, SEPNML FROM ").append(dds).append(".CJPOBLA WHERE SEPEXC=? AND ?  >= SEPFRM AND ? <= SEPTO ");
    	 datos = new HashMap();
     	 SQLStatics.doQuery(con, query.toString(), datos, true, telefono.substring(0,6), telefono.substring(6,10), telefono.substring(6,10));

       try {
         // Takes SEPNML from index 30 on. If the value is missing or shorter than that, the
         // exception leaves sepnml as "".
         sepnml = AGUtiles.get(datos, "SEPNML").substring(30);
       }catch (Exception e) {sepnml = "";}

       query = new StringBuffer("SELECT CRBARCOLEC FROM ").append(db2).append(".CRRBASEDAT WHERE CRBARBASED=? FETCH FIRST 1 ROW ONLY ");
       // The same map is reused, so CRBARCOLEC is added next to the first query's columns.
       SQLStatics.doQuery(con, query.toString(), datos, true, sepnml);
       if (!datos.isEmpty()){
         arrRes = new String[3];
		     arrRes[0] = AGUtiles.get(datos, "SEPUBI");
		     arrRes[1] = AGUtiles.get(datos, "CRBARCOLEC");
         arrRes[2] = sepnml;
       }
       else arrRes = new String[0];
    } catch (Exception e) {
    	_log.logInf(HD, new StringBuffer(".getInfoSistemaRemoto()_ Connection,db2,dds,telefono) Error al recuperar informacion sobre el sistema remoto al que corresponde el telefono especificado(tel=").append(telefono).append("). Exception=").append(e).toString());
    }
    return arrRes;
  }
}
