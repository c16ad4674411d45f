package dalrivel;

import com.ibm.as400.access.ProgramParameter;

import java.sql.Connection;
import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class AGTABSUP implements IBeanModel {

   /**
    * Método: <code>getEstados</code> <br>
    * Obtiene los estados a los que se puede cambiar manualmente desde el estado y calificador actuales::
    * @param ESTADO String
    * @param calificador String
    * @param modulo String
    * @param empresa String
    * @param perfil String
    * @param request HttpServletRequest
    * @param response HttpServletResponse
    * @return
    */
   public ArrayList getEstados(final String ESTADO, String calificador, String modulo, String empresa, String perfil,
      final HttpServletRequest request, final HttpServletResponse response)
   {
      logger.logInf(HDR, new StringBuffer(".ESTADO ").append(ESTADO).append(modulo).append(empresa).append(perfil).toString());
      final ArrayList arrContenedor = new ArrayList();
      final StringBuffer sbQuery = new StringBuffer();
      Connection con = null;
      final IConnManager conMngr = ModuloWEB.getConnMngrInstance();
      final String db2 = conMngr.getEsquemaDB2();
      String manual = "M";
      try {
         con = conMngr.getConnection();
         if (con != null) {
            final ArrayList params = new ArrayList();
            params.add(ESTADO);
            params.add(calificador);
            params.add(modulo);
            params.add(empresa);
            params.add(perfil);
            params.add(manual);
            sbQuery.append("SELECT WFTIPMOV, WFEDOCAMB, WFCALCAMB, WFEMPRESA, WFPERFIL, WFMODULO, WFSECUENC ").append(" FROM ").append(db2).append(".WFESTAFJO WHERE WFEDOACTUA = ? AND WFCALIFACT = ? ").append(" AND WFMODULO = (SELECT WFMOTNIR FROM ").append(db2).append(".WFTMODULOS WHERE WFMOTMODUL = ? ) AND WFEMPRESA = ? AND WFPERFIL = ? AND WFFJOAOM=?  ORDER BY WFEDOCAMB ");
            logger.logInf(HDR, "sbQuery ", new StringBuffer().append(sbQuery).append(" Parametros ").append(params).toString());
            SQLStatics.doQueryMain(con, sbQuery.toString(), arrContenedor, true, params);
         } else {
            logger.logInf(HDR, ".getCentros()_ Error de Conexion_: Sin Conexión a la Base de Datos");
         }
      } catch (final Exception ex) {
         logger.logInf(HDR, ".getCentros()_ Exception_:", ex);
      } finally {
         if (con != null) {
            conMngr.closeConexion(con);
         }
      }
      return arrContenedor;
   }

   /**************** va obtener las secuencias que debe seguir el estado al cambiar a manual*/

   public String getSecuencia(String perfil, String tipoMov, String modulo, String estAct, String calAct, String est,
      String cal)
   {
      final StringBuffer sbQuery = new StringBuffer();
      final StringBuffer sbResp = new StringBuffer();
      final ArrayList arrParam = new ArrayList();
      Connection con = null;
      final IConnManager conMngr = ModuloWEB.getConnMngrInstance();
      final String db2 = conMngr.getEsquemaDB2();
      try {
         con = conMngr.getConnection();
         if (con != null) {
            logger.logInf(HDR, "parametro ", modulo);
            sbQuery.append(" SELECT  WFSECUENC  FROM ").append(db2).append(".WFESTAFJO  ").append("WHERE WFPERFIL =? AND WFFJOAOM=? AND WFMODULO = ").append("(SELECT WFMOTNIR FROM ").append(db2).append(".WFTMODULOS WHERE ").append(" WFMOTMODUL =? ) ").append("AND WFEDOACTUA = ?  AND WFCALIFACT=? AND ").append("WFEDOCAMB=? AND WFCALCAMB=? ");
            logger.logInf(HDR, "Obtengo modulo ", sbQuery);
            logger.logInf(HDR, "parametro ", modulo);
            tipoMov = "M";
            arrParam.add(perfil);
            arrParam.add(tipoMov);
            arrParam.add(modulo);
            arrParam.add(estAct);
            arrParam.add(calAct);
            arrParam.add(est);
            arrParam.add(cal);
            logger.logInf(HDR, "parametro ", arrParam);
            // ----- MAQ. ESTADO -----
            SQLStatics.doQueryMain(con, sbQuery.toString(), sbResp, true, arrParam);
            logger.logInf(HDR, "  RESP ", sbResp);
         } else {
            logger.logInf(HDR, ".getSecuencia()_ Error de Conexion_: Sin Conexión a la Base de Datos");
         }
      } catch (final Exception ex) {
         logger.logInf(HDR, ".getSecuencia()_ Exception_:", ex);
      } finally {
         if (con != null) {
            conMngr.closeConexion(con);
         }
      }
      return sbResp.toString();
   }

   /**
    * Método: <code>insertaEstados</code> <br>
    * Guardar los Estados Manuales, se manda a llamar un Insert por cada Folio que se tiene que realizar el Cambio
    * de Estado::
    * @param modulo String
    * @param tipoMov String
    * @param estAct String
    * @param calAct String
    * @param folioInt ArrayList
    * @param empresa String
    * @param perfil String
    * @param secuencia String
    * @return
    */
   public ArrayList insertaEstados(String modulo, String tipoMov, String estAct, String calAct,
      final ArrayList folioInt, String empresa, String perfil, final String secuencia)
   {
      logger.logInf(HDR, new StringBuffer(".modulo = ").append(modulo).toString());
      logger.logInf(HDR, new StringBuffer(".tipoMov = ").append(tipoMov).toString());
      logger.logInf(HDR, new StringBuffer(".estAct = ").append(estAct).toString());
      logger.logInf(HDR, new StringBuffer(".calAct = ").append(calAct).toString());
      logger.logInf(HDR, new StringBuffer(".folioInt = ").append(folioInt).toString());
      logger.logInf(HDR, new StringBuffer(".empresa = ").append(empresa).toString());
      logger.logInf(HDR, new StringBuffer(".perfil = ").append(perfil).toString());
      ArrayList arrParam = new ArrayList();
      final ArrayList arrFol = new ArrayList();
      final StringBuffer sbQuery = new StringBuffer();
      Connection con = null;
      final IConnManager conMngr = ModuloWEB.getConnMngrInstance();
      final String db2 = conMngr.getEsquemaDB2();
      String respuesta = "";
      int x = 0;
      final StringBuffer nirMod = new StringBuffer();
      try {
         con = conMngr.getConnection();
         if (con != null) {
            if (!AGUtiles.isNumerico(modulo)) {
               logger.logInf(HDR, "parametro ", modulo);
               sbQuery.append("SELECT WFMOTNIR FROM ").append(db2).append(".WFTMODULOS WHERE WFMOTMODUL= ? ");
               // ----- MAQ. ESTADO -----
               logger.logInf(HDR, "Obtengo modulo ", sbQuery);
               logger.logInf(HDR, "parametro ", modulo);
               SQLStatics.doQuery(con, sbQuery.toString(), nirMod, true, modulo);
               modulo = nirMod.toString();
            }

            sbQuery.setLength(0);
            sbQuery.append(" INSERT INTO ").append(db2).append(".WFESTARESP ");
            sbQuery.append(" (WFEMPRESA, WFPERFIL, WFSTSRESP, WFMODULO, WFTIPMOV, WFESTAACTU, WFCALIFICA, WFFOLIOINT, WFSTSREG, WFSECUENCI, WFFECHAINS ) ");
            sbQuery.append(" VALUES (?,?,?,?,?,?,?,?,?,?,CURRENT TIMESTAMP) ");
            for (x = 0; x < folioInt.size(); x++) {
               arrParam = new ArrayList();
               arrParam.add(empresa);
               arrParam.add(perfil);
               arrParam.add("0");
               arrParam.add(modulo);
               arrParam.add(tipoMov);
               arrParam.add(estAct);
               arrParam.add(calAct);
               arrParam.add((folioInt.get(x)).toString());
               arrParam.add("M");
               arrParam.add(secuencia);
               // ----- MAQ. ESTADO -----
               respuesta = SQLStatics.doUpdateMain(con, sbQuery.toString(), arrParam);
               logger.logInf(HDR, "parametroS ESTARESP ", arrParam);
               if (!respuesta.startsWith("OK")) {
                  respuesta = "Error en Proceso de Cambio de Estado";
               } else {
                  respuesta = "OK";
                  arrFol.add((folioInt.get(x)).toString());
               }
            }
            logger.logInf(HDR, ".insertaEstados()_ ", respuesta);
            return arrFol;
         }
         logger.logInf(HDR, ".insertaEstados()_ Error de Conexion_: Sin Conexión a la Base de Datos");
      } catch (final Exception ex) {
         logger.logInf(HDR, ".insertaEstados()_ Exception_:", ex);
      } finally {
         if (con != null) {
            conMngr.closeConexion(con);
         }
      }
      return arrFol;
   }

   /**
    * Método: <code>actObservacion</code> <br>
    * Poner la Observacion en la HIstorica de Estados, ya que la Cambio, se realizo::
    * @param arrFolioInt ArrayList
    * @param fecha String
    * @param estado String
    * @param calificador String
    * @param observacion String
    * @param usuario String
    * @param libreria String
    * @return
    */
   public String actObservacion(final ArrayList arrFolioInt, final String fecha, final String estado,
      final String calificador, final String observacion, final String usuario, final String libreria)
   {
      ArrayList arrParam = new ArrayList();
      final StringBuffer sbQuery = new StringBuffer();
      Connection con = null;
      final IConnManager conMngr = ModuloWEB.getConnMngrInstance();
      String db2 = "";
      String respuesta = "";
      final StringBuffer cvecanal = new StringBuffer();
      final StringBuffer nirTec = new StringBuffer();
      String IDTecnico = "";
      String usrfirmado = "";
      final String canal = "GUI";
      int x = 0;
      int y = 0;

      try {
         con = conMngr.getConnToBD(libreria);
         db2 = conMngr.getEsquemaDB2();
         if (con != null) {
            sbQuery.append("SELECT WFFUTCLAVE FROM ").append(db2).append(".WFTFUETCAN WHERE WFFUTDESC = ?  ");
            SQLStatics.doQuery(con, sbQuery.toString(), cvecanal, true, canal);
            sbQuery.setLength(0);

            sbQuery.append("SELECT WFPATNIRTE FROM ").append(db2).append(".WFTASIGINI WHERE WFPATFOLOT IN ( ");
            for (y = 0; y < arrFolioInt.size(); y++) {
               if (y == 0) {
                  sbQuery.append(" ? ");
               } else {
                  sbQuery.append(" ,? ");
               }
            }
            sbQuery.append(" ) ");

            SQLStatics.doQueryMain(con, sbQuery.toString(), nirTec, true, arrFolioInt);

            IDTecnico = getIDTECNICO(con, db2, nirTec.toString());
            usrfirmado = getUsrfirmado(con, db2, usuario);
            sbQuery.setLength(0);

            sbQuery.append(" UPDATE ").append(db2).append(".WFHESTAOT SET WFOBSERVA = ?,  WFDETADI1 = ?, WFDETADI2 = ?, WFDETADI3 = ? ");
            sbQuery.append(" WHERE WFFOLINT = ? AND WFFECINS = ? AND WFESTAUS = ? AND  WFCALIFIC = ? ");

            for (; x < arrFolioInt.size(); x++) {
               arrParam = new ArrayList();
               arrParam.add(observacion);
               arrParam.add(cvecanal);
               arrParam.add(IDTecnico);
               arrParam.add(usrfirmado);
               arrParam.add(arrFolioInt.get(x).toString());
               arrParam.add(fecha);
               arrParam.add(estado);
               arrParam.add(calificador);
               // ----- MAQ. ESTADO -----
               respuesta = SQLStatics.doUpdateMain(con, sbQuery.toString(), arrParam);
               if (!respuesta.startsWith("OK")) {
                  respuesta = "Error en actualizacion de Observaciones de Cambio de Estado";
               } else {
                  respuesta = "OK";
               }
            }
            logger.logInf(HDR, ".actObservacion()_ ", respuesta);
            return respuesta;
         }
         logger.logInf(HDR, ".actObservacion()_ Error de Conexion_: Sin Conexión a la Base de Datos");
      } catch (final Exception ex) {
         logger.logInf(HDR, ".actObservacion()_ Exception_:", ex);
      } finally {
         if (con != null) {
            conMngr.closeConexion(con);
         }
      }
      return respuesta;
   }

   /**
    * Método: <code>ejecutaRPG</code> <br>
    * Manda ejecutar el programa RPG para el Cambio de Estado AS400::
    * @param arrFolio ArrayList
    * @param libreria String
    * @param expediente String
    * @param observacion String
    * @param canal String
    * @param usuario String
    * @return
    */
   public ArrayList ejecutaRPG(final ArrayList arrFolio, final String libreria, final String expediente,
      final String observacion, final String canal, final String usuario)
   {
      Connection con = null;
      final IConnManager conMngr = ModuloWEB.getConnMngrInstance();
      String esquemaDB2 = "";
      String esquemaDDS = "";
      String ip = "";
      String usr = "";
      String password = "";
      ArrayList respuesta = new ArrayList();
      final String programa = "XX1596F2CL";
      String folio = "";
      int x = 0;
      try {
         con = conMngr.getConnToBD(libreria);
         esquemaDB2 = conMngr.getEsquemaDB2();
         esquemaDDS = conMngr.getEsquemaDDS();
         ip = conMngr.getIPAddr();
         usr = conMngr.getUser();
         password = conMngr.getPassword();
         for (x = 0; x < arrFolio.size(); x++) {
            folio = new StringBuffer(folio.trim()).append(AGUtiles.lPadding((arrFolio.get(x)).toString(), 9, '0')).toString();
         }
         logger.logInf(HDR, " ejecutaRPG()---programa--- ", programa);
         logger.logInf(HDR, " ejecutaRPG()---expediente--- ", expediente);
         logger.logInf(HDR, " ejecutaRPG()---observacion--- ", observacion);
         logger.logInf(HDR, " ejecutaRPG()---canal--- ", canal);
         logger.logInf(HDR, " ejecutaRPG()---usuario--- ", usuario);

         respuesta = this.EjecutaPrograma(programa, folio, esquemaDB2, esquemaDDS, ip, usr, password, expediente,
            observacion, canal, usuario);

      } catch (final Exception ex) {
         logger.logInf(HDR, ".ejecutaRPG()_ Exception_:", ex);
      } finally {
         if (con != null) {
            conMngr.closeConexion(con);
         }
      }
      logger.logInf(HDR, new StringBuffer(".-------------RESPUESTA PRG-----------------").append(respuesta).toString());
      return respuesta;
   }

   /**
    * Método: <code>EjecutaPrograma</code> <br>
    * Parametros Para ejecutar programa RPGNario::
    * @param programa String
    * @param folio String
    * @param db2 String
    * @param dds String
    * @param ip String
    * @param user String
    * @param pass String
    * @param expediente String
    * @param observacion String
    * @param canal String
    * @param usuario String
    * @return
    */
   public ArrayList EjecutaPrograma(final String programa, final String folio, final String db2, final String dds, final String ip,
      final String user, final String pass, final String expediente, final String observacion, final String canal, final String usuario)
   {
      RPGManager beanRPG = null;
      boolean bResp = false;
      boolean bParmsOK = true;
      String fecha = "";
      String error = "";
      final ArrayList arrResp = new ArrayList();

      ProgramParameter[] pLista = null;
      try {
         beanRPG = new RPGManager(ip, user, pass);
         beanRPG.addLibreria(db2);
         beanRPG.addLibreria(dds);
         logger.logInf(HDR, new StringBuffer(".definirBaseDeDatos()_ MSG Error: ").append(ip).toString());
      } catch (final Exception e) {
         logger.logInf(HDR, new StringBuffer(".definirBaseDeDatos()_ MSG Error: ").append(e).toString());
      }

      try {
         if (beanRPG.openConexion400()) {

            pLista = new ProgramParameter[8];

            bParmsOK &= beanRPG.addParametroTxt(pLista, fecha, 26);
            bParmsOK &= beanRPG.addParametroTxt(pLista, error, 30);
            bParmsOK &= beanRPG.addParametroTxt(pLista, folio, 450);
            bParmsOK &= beanRPG.addParametroTxt(pLista, expediente, 7);
            bParmsOK &= beanRPG.addParametroTxt(pLista, expediente, 7);
            bParmsOK &= beanRPG.addParametroTxt(pLista, usuario, 10);
            bParmsOK &= beanRPG.addParametroTxt(pLista, canal, 15);
            bParmsOK &= beanRPG.addParametroTxt(pLista, observacion, 100);

            logger.logInf(new StringBuffer(" fecha ").append(fecha).toString());
            logger.logInf(new StringBuffer(" error ").append(error).toString());
            logger.logInf(new StringBuffer(" Cantidad de folios ").append(folio.length()).toString());
            logger.logInf(new StringBuffer(" folios ").append(folio).toString());
            logger.logInf(new StringBuffer(" expFuente ").append(expediente).toString());
            logger.logInf(new StringBuffer(" expDestino ").append(expediente).toString());
            logger.logInf(new StringBuffer(" usuario ").append(usuario).toString());
            logger.logInf(new StringBuffer(" canal ").append(canal).toString());
            logger.logInf(new StringBuffer(" observaciones ").append(observacion).toString());

            if (bParmsOK) {
               try {
                  logger.logInf(HDR,new StringBuffer(".EjecutaPrograma()_ Ejecutando programa: ").append(programa).toString());
                  bResp = beanRPG.runPrograma(programa, pLista);

                  fecha = beanRPG.as400TextToString(pLista[0]);
                  error = beanRPG.as400TextToString(pLista[1]);
                  logger.logInf(new StringBuffer(".EjecutaPrograma()_  fecha -------> ").append(fecha).toString());
                  logger.logInf(new StringBuffer(".EjecutaPrograma()_  error -------> ").append(error).toString());
               } catch (final Exception e) {
                  logger.logInf(HDR, new StringBuffer(".EjecutaPrograma()_  Error RPG: ").append(e).toString());
               } finally {
                  beanRPG.closeConexion400();
               }
               if (!bResp) {
                  logger.logInf(HDR, new StringBuffer(" PROGRAMA {").append(programa).append("} NO CORRIO").toString());
                  arrResp.add("");
                  arrResp.add(" NO PUDO REALIZAR CAMBIO DE ESTADO");
               } else {
                  arrResp.add(fecha);
                  arrResp.add(error);
               }
            } else {
               logger.logInf(HDR, " NO SE PUDO CARGAR LOS PARAMETROS");
            }
            beanRPG.closeConexion400();
         } else {
            logger.logInf(HDR, new StringBuffer(" NO SE PUDO CONECTAR A SISTEMA { ").append(beanRPG.getInfo()).append("}").toString());
         }
      } catch (final Exception e) {
         logger.logInf(HDR, new StringBuffer(".EjecutaPrograma() ").append(e).toString());
      }
      return arrResp;
   }

   /**
    * Método: <code>getEmpresa</code> <br>
    * Obtiene los datos de la EMpresa::
    * @return
    */
   public ArrayList getEmpresa() {
      final ArrayList arrContenedor = new ArrayList();
      Connection con = null;
      final IConnManager conMngr = ModuloWEB.getConnMngrInstance();
      final String db2 = conMngr.getEsquemaDB2();

      try {
         con = conMngr.getConnection();
         if (con != null) {
            StringBuffer sbQuery = null;
            sbQuery = new StringBuffer("SELECT WFTNIRIDRE, WFTDESCAL FROM ").append(db2).append(".WFTALIADOS ORDER BY WFTNIRIDRE ");
            SQLStatics.doQuery(con, sbQuery.toString(), arrContenedor, true);
         } else {
            logger.logInf(HDR, ".getEmpresa()_ Error de Conexion_: Sin Conexión a la Base de Datos");
         }
      } catch (final Exception ex) {
         logger.logInf(HDR, ".getEmpresa()_ Exception_:", ex);
      } finally {
         if (con != null) {
            conMngr.closeConexion(con);
         }
      }
      return arrContenedor;
   }

   /**
    * Método: <code>getDivision</code> <br>
    * Obtiene las Divisiones::
    * @return
    */
   public ArrayList getDivision() {
      final ArrayList arrContenedor = new ArrayList();
      Connection con = null;
      final IConnManager conMngr = ModuloWEB.getConnMngrInstance();
      final String db2 = conMngr.getEsquemaDB2();

      try {
         con = conMngr.getConnection();
         if (con != null) {
            StringBuffer sbQuery = null;
            sbQuery = new StringBuffer("SELECT WFRDIVNIR,  WFRDIVDESC FROM ").append(db2).append(".WFRDIVISIO ");
            SQLStatics.doQuery(con, sbQuery.toString(), arrContenedor, true);
         } else {
            logger.logInf(HDR, ".getDivision()_ Error de Conexion_: Sin Conexión a la Base de Datos");
         }
      } catch (final Exception ex) {
         logger.logInf(HDR, ".getDivision()_ Exception_:", ex);
      } finally {
         if (con != null) {
            conMngr.closeConexion(con);
         }
      }
      return arrContenedor;
   }

   /**
    * Método: <code>getArea</code> <br>
    * Obtiene Area de la DIvision seleccionada::
    * @param req HttpServletRequest
    * @return
    */
   public ArrayList getArea(final HttpServletRequest req) {
      final ArrayList arrContenedor = new ArrayList();
      Connection con = null;
      final IConnManager conMngr = ModuloWEB.getConnMngrInstance();
      final String db2 = conMngr.getEsquemaDB2();

      try {
         con = conMngr.getConnection();
         if (con != null) {
            final String division = AGUtiles.getParam(req, "hdivision");
            StringBuffer sbQuery = null;
            if ((division != null) && (division.length() > 0)) {
               sbQuery = new StringBuffer("SELECT WFAREANIR, WFAREADESC FROM ").append(db2).append(".WFRAREA WHERE WFAREANIR IN ").append("(SELECT WFARDNIRAR FROM ").append(db2).append(".WFTAREDIV WHERE WFARDNIRDI= ? )");
               SQLStatics.doQuery(con, sbQuery.toString(), arrContenedor, true, division);
            }
         } else {
            logger.logInf(HDR, ".getArea()_ Error de Conexion_: Sin Conexión a la Base de Datos");
         }
      } catch (final Exception ex) {
         logger.logInf(HDR, ".getArea()_ Exception_:", ex);
      } finally {
         if (con != null) {
            conMngr.closeConexion(con);
         }
      }
      return arrContenedor;
   }

   private static final String HDR;

   private static LoggerAdapter logger;

}
