package dalrivel;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

public class AGTABSUP implements IBeanModel
{


  public ArrayList getCtroTrabajo(HttpServletRequest req) {
    ArrayList arrContenedor=new ArrayList();
    Connection con=null; 
    IConnManager conMngr=ModuloWEB.getConnMngrInstance();
    String db2=conMngr.getEsquemaDB2();
    try
     {
     con=conMngr.getConnection();
     if (con !=null)
       { 
       String area=AGUtiles.getParam(req, "harea");
       StringBuffer sbQuery=null;
       if (area !=null && area.length()>0)
        { sbQuery=new StringBuffer("SELECT WFCTTBJNIR, WFDESCCT FROM ");
          sbQuery.append(db2).append(".WFRCTTBJO WHERE WFCTTBJNIR IN ");
          sbQuery.append("(SELECT WFARCTNIRC FROM ").append(db2);
          sbQuery.append(".WFTARECTBJ WHERE WFARCTNIRA= ?)");
          SQLStatics.doQuery(con, sbQuery.toString(), arrContenedor, true, new String[]{area});
        
        } 
          
       }
	  else
       logger.logInf(HDR, ".getCtroTrabajo()_ Error de Conexion_: Sin Conexión a la Base de Datos");
	 }
	  catch (Exception ex)
	   { logger.logInf(HDR, ".getCtroTrabajo()_ Exception_:", ex); 
	   }
	  finally
      { if (con !=null)
       conMngr.closeConexion(con);
      }
    return arrContenedor;  
  }
  public String evaluar(String folio,boolean valor,String NirTecnico){
      String Resultado="";
      String ResFuego="";
      String ini="";
      String manual="";
      String tiempo="";
      String resTot="";
      String TecFgo="";
      String idTecnico="";
      ArrayList arTotales= new ArrayList();

    if(folio.length()>0){
        ResFuego=obtValFuego();
        if(ResFuego.length()>0){
            arTotales=obtValTOT(folio);
            if(arTotales.size()>0){
                ini=AGUtiles.get(arTotales,0);
                manual=AGUtiles.get(arTotales,1);
                tiempo=AGUtiles.get(arTotales,2);
                resTot=AGUtiles.get(arTotales,3);
                if(valor==true){
                    idTecnico=getNirTecnico(NirTecnico.toString());
                    TecFgo=ValFgoTecnico(idTecnico);
                    if(TecFgo.equals("")){
                    Resultado=updatefuegoON(ResFuego,resTot,folio);
                     }
                }
                else{
                   Resultado=updatefuegoOFF(ini,tiempo,manual,resTot, folio); 
                }
            
            }
        }
    }
  return Resultado;
  }
  public String obtValFuego(){
      Connection con=null;
      String resp="";
      StringBuffer sbQuery=null;
      StringBuffer sbContenedor=null;
      IConnManager conMngr=ModuloWEB.getConnMngrInstance();
      String db2=conMngr.getEsquemaDB2();
      String fuego="FUEGO";
      try
      { con=conMngr.getConnection();
     
        if (con !=null)
         {
          sbQuery=new StringBuffer();
          sbContenedor= new StringBuffer();
          sbQuery.append("SELECT WFCODREG FROM ").append(db2).append(".WFRCATGEN WHERE WFTIPREG=?");
          SQLStatics.doQuery(con, sbQuery.toString(),sbContenedor,true,new String[]{fuego});
          resp=sbContenedor.toString(); 
         }
        else
         logger.logInf(HDR, ".obtValFuego()_ Error de Conexion_: Sin Conexión a la Base de Datos");
      }
	   catch (Exception ex)
	    {
	      logger.logInf(HDR, ".obtValFuego()_ Exception_:",ex);
		}
		finally
         {
          if (con !=null)
           conMngr.closeConexion(con);
         }
    return resp;
  }
  public ArrayList obtValTOT(String folio){
      Connection con=null;
      ArrayList arrEstados=new ArrayList();
      ArrayList arrEstadosFin=new ArrayList();
      StringBuffer sbQuery=null;
      IConnManager conMngr=ModuloWEB.getConnMngrInstance();
      String db2=conMngr.getEsquemaDB2();
      try
      {
       con=conMngr.getConnection();
       if (con !=null)
       {
       sbQuery=new StringBuffer();
       sbQuery.append("SELECT WFFPTOINIC, WFFPTOMANU, WFFPTOTIME, WFFPTOFINA FROM ").append(db2).append(".WFTFOLIPTO WHERE WFFPTOFOLI=? ");           
       SQLStatics.doQuery(con, sbQuery.toString() ,arrEstados, true, new String[] {folio});
       if(arrEstados.size()>0){
       arrEstadosFin =(ArrayList)arrEstados.get(0);
       }
       }
       else
       logger.logInf(HDR, ".obtValTOT()_ Error de Conexion_: Sin Conexión a la Base de Datos");
      }
      catch (Exception ex) { logger.logInf(HDR, ".obtValTOT()_ :", ex); }
      finally   { if (con !=null) conMngr.closeConexion(con); }
      
   return arrEstadosFin;
  }
  public String updatefuegoON (String ResFuego,String ResTOT,String folio){
      ArrayList arrParam= new ArrayList();
      StringBuffer sbQuery=new StringBuffer();
      Connection con=null;
      IConnManager conMngr=ModuloWEB.getConnMngrInstance();
      String db2=conMngr.getEsquemaDB2();
      String respuesta="";
      String total="";
      int val1=0;
      int val2=0;
      int OpPri=0;
      int OpTot=0;
      try
        {
         con=conMngr.getConnection(); 
         if(con !=null)
         {
         val1=Integer.parseInt(ResFuego.trim());
         val2=Integer.parseInt(ResTOT.trim());
         OpPri=(val1*val2)-val2;
         String prioridad= String.valueOf(OpPri).toString();
         OpTot=OpPri+val2;
         total=String.valueOf(OpTot).toString();
         arrParam.add(prioridad);
         arrParam.add(total);
         arrParam.add(folio);
         sbQuery.append("UPDATE ").append(db2).append(".WFTAGINFGR SET WFINGCPTOS= ? WHERE WFINGFOLIO =? ");
         SQLStatics.doUpdate(con,sbQuery.toString(),total,folio);
          sbQuery.setLength(0);
             sbQuery.append(" UPDATE ").append(db2).append(".WFTFOLIPTO SET WFFPTOPRIO = ?, WFFPTOFINA = ? ");
             sbQuery.append(" WHERE WFFPTOFOLI = ? ");
             respuesta = SQLStatics.doUpdateMain(con,sbQuery.toString(),arrParam);
             if(!respuesta.startsWith("OK"))
                    respuesta="Error en actualizacion de Puntacion por Prioridad";
              else
                    respuesta="OK";
              logger.logInf(HDR,".updatefuegoON()_ ",respuesta);   
         }
         else
          logger.logInf(HDR, ".updatefuegoON()_ Error de Conexion_: Sin Conexión a la Base de Datos");
           
        }
        catch (Exception ex)
        {
         logger.logInf(HDR, ".updatefuegoON()_ Exception_:",ex);
        }
        finally
        {
         if (con !=null)
          conMngr.closeConexion(con);
        }
     
    return respuesta !=null && respuesta.startsWith("OK")?total:"";
  }
    public String updatefuegoOFF (String ini,String man,String tiemp,String ResTOT,String folio){
      ArrayList arrParam= new ArrayList();
      StringBuffer sbQuery=new StringBuffer();
      Connection con=null;
      IConnManager conMngr=ModuloWEB.getConnMngrInstance();
      String db2=conMngr.getEsquemaDB2();
      String respuesta="";
      String prioridad="0";
      String total="";
      int val1=0;
      int val2=0;
      int val3=0;
      int OpPri=0;
      try
        {
         con=conMngr.getConnection(); 
         if(con !=null)
         {
         val1=Integer.parseInt(ini.trim());
         val2=Integer.parseInt(man.trim());
         val3=Integer.parseInt(tiemp.trim());
         OpPri=val1+val2+val3;
         total=String.valueOf(OpPri).toString();
         arrParam.add(prioridad);
         arrParam.add(total);
         arrParam.add(folio);
         sbQuery.append("UPDATE ").append(db2).append(".WFTAGINFGR SET WFINGCPTOS= ? WHERE WFINGFOLIO =? ");
         SQLStatics.doUpdate(con,sbQuery.toString(),total,folio);
          sbQuery.setLength(0);
             sbQuery.append(" UPDATE ").append(db2).append(".WFTFOLIPTO SET WFFPTOPRIO = ?, WFFPTOFINA = ? ");
             sbQuery.append(" WHERE WFFPTOFOLI = ? ");
             respuesta = SQLStatics.doUpdateMain(con,sbQuery.toString(),arrParam);
             if(!respuesta.startsWith("OK"))
                    respuesta="Error en actualizacion de Puntacion por Prioridad";
              else
                    respuesta="OK";
              logger.logInf(HDR,".updatefuegoOFF()_ ",respuesta);   
         }
         else
          logger.logInf(HDR, ".updatefuegoOFF()_ Error de Conexion_: Sin Conexión a la Base de Datos");
           
        }
        catch (Exception ex)
        {
         logger.logInf(HDR, ".updatefuegoOFF()_ Exception_:",ex);
        }
        finally
        {
         if (con !=null)
          conMngr.closeConexion(con);
        }
     
    return respuesta !=null && respuesta.startsWith("OK")?total:"";
  }


    public ArrayList consultaEstados(HttpServletRequest req) 
  { ArrayList arrContenedor=new ArrayList();
    Connection con=null; 
    StringBuffer sbQuery=null;
    IConnManager conMngr=ModuloWEB.getConnMngrInstance();
    String db2=conMngr.getEsquemaDB2();
    try
     {
      con=conMngr.getConnection();
      if (con !=null)
       { 
     
        sbQuery=new StringBuffer();
        sbQuery.append("SELECT WFESTADO , WFFILLER01, WFDESCRIP FROM ").append(db2).append(".WFESTADO");        
                SQLStatics.doQuery(con, sbQuery.toString() ,arrContenedor,true);
      
       }
	  else
       logger.logInf(HDR, ".consultaEstados()_ Error de Conexion_: Sin Conexión a la Base de Datos");
	 }
	  catch (Exception ex)
	   { logger.logInf(HDR, ".consultaEstados()_ Exception_:", ex); 
	   }
	  finally
      { if (con !=null)
       conMngr.closeConexion(con);
      }
    return arrContenedor;  
  }
  
 public ArrayList getOpciones()
  { ArrayList arrContenedor = new ArrayList();
    StringBuffer sbQuery = new StringBuffer();
    Connection con = null;
    IConnManager conMngr = ModuloWEB.getConnMngrInstance();
    String db2 = conMngr.getEsquemaDB2();
    try
     {
      con = conMngr.getConnection();
     
      if (con != null)
       {
        
        sbQuery.append("SELECT A.WFTFOCLAVE, WFTFOPATH FROM  ").append(db2).append(".WFTOPCION A, ").append(db2).append(".WFESTAFJO B "); 
        sbQuery.append("WHERE WFTFONIRPA IN (SELECT WFTPANIR FROM ").append(db2).append(".WFTFJOPANT) "); 
        sbQuery.append("AND WFNIRFJO IN (SELECT A.WFTFONIRFJ FROM ").append(db2).append(".WFTOPCION) ");  
        sbQuery.append(" AND WFEDOACTUA = ? AND WFCALIFACT = ?  AND ");
        sbQuery.append("WFMODULO = (SELECT WFMOTNIR FROM ").append(db2).append(".WFTMODULOS WHERE WFFJOAOM=?)"); 
        sbQuery.append(" ORDER BY WFMOTMODUL,WFEMPRESA,WFPERFIL");
        SQLStatics.doQuery(con, sbQuery.toString(), arrContenedor, true, new String[]{"M"});
        logger.logInf(HDR, ".getOpciones()_ Respuesta:", arrContenedor);
                      
       }
      else
        logger.logInf(HDR, ".getOpciones()_ Error de Conexion_: Sin Conexión a la Base de Datos");
	 }
	 catch (Exception ex)
	  { logger.logInf(HDR, ".getOpciones()_ Exception_:", ex);
	  }
	 finally
      { if (con != null)
         conMngr.closeConexion(con);
      }
    return arrContenedor;  
  }
    public ArrayList getpathPant(String ESTADO,String calificador,String modulo,String empresa,String perfil,String edoCa,String calCam) 
 { ArrayList arrContenedor = new ArrayList();
         StringBuffer sbQuery = new StringBuffer();
         Connection con = null;
         IConnManager conMngr = ModuloWEB.getConnMngrInstance();
         String db2 = conMngr.getEsquemaDB2();
         String manual="M";
       try
        {
         con = conMngr.getConnection();
        
         if (con != null)
          { ArrayList params =new ArrayList();
               params.add(ESTADO);
               params.add(calificador);
               params.add(modulo);
               params.add(empresa);
               params.add(perfil);
               params.add(manual);
             if(edoCa!=null && edoCa.length()>0)  
                 {  
               sbQuery.append("SELECT WFTPAPATH, B.WFTFPSECUE, WFTPAADI01 FROM ").append(db2).append(".WFTFJOPANT, ").append(db2).append(".WFTFJOSECU B, ").append(db2).append(".WFESTAFJO C ");
               sbQuery.append(" WHERE WFTPANIR = B.WFTFPNIRPA AND B.WFTFPNIRFJ = C.WFNIRFJO AND C.WFEDOACTUA = ? AND C.WFCALIFACT =? ");
               sbQuery.append(" AND WFMODULO = (SELECT WFMOTNIR FROM ").append(db2).append(".WFTMODULOS WHERE WFMOTMODUL = ? ) ");
               sbQuery.append(" AND WFEMPRESA = ? AND WFPERFIL = ? AND WFFJOAOM=? AND WFEDOCAMB=? AND WFCALCAMB LIKE ?  ");
               sbQuery.append(" ORDER BY B.WFTFPSECUE");

               params.add(edoCa);
               params.add(new StringBuffer("%").append(calCam).append("%").toString());
                          
            logger.logInf(new StringBuffer(" ---- ").append(sbQuery).toString());
            SQLStatics.doQueryMain(con, sbQuery.toString(),arrContenedor, true, params);
               
              }
               else
               { 
               sbQuery.append("SELECT WFTPAPATH, B.WFTFPSECUE, WFTPAADI01 FROM ").append(db2).append(".WFTFJOPANT, ").append(db2).append(".WFTFJOSECU B, ").append(db2).append(".WFESTAFJO C ");
               sbQuery.append(" WHERE WFTPANIR = B.WFTFPNIRPA AND B.WFTFPNIRFJ = C.WFNIRFJO AND C.WFEDOACTUA = ? AND C.WFCALIFACT =? ");
               sbQuery.append(" AND WFMODULO = (SELECT WFMOTNIR FROM ").append(db2).append(".WFTMODULOS WHERE WFMOTMODUL = ? ) ");
               sbQuery.append(" AND WFEMPRESA = ? AND WFPERFIL = ? AND WFFJOAOM=?  ORDER BY B.WFTFPSECUE ");
               logger.logInf(new StringBuffer(" ---- ").append(sbQuery).toString());
               SQLStatics.doQueryMain(con, sbQuery.toString(), arrContenedor, true, params);
               }
          }
        else
        logger.logInf(HDR, ".getpathPant()_ Error de Conexion_: Sin Conexión a la Base de Datos");
       }
      catch (Exception ex) 
       { logger.logInf(HDR, ".getpathPant()_ Exception_:",ex);
       }
      finally
       { if(con != null)
        conMngr.closeConexion(con);
       }
     return arrContenedor;
 }
 

 private List getOpcionesMenu()
  { List arrContenedor = new ArrayList();
         StringBuffer sbQuery = new StringBuffer();
         Connection con = null;
         IConnManager conMngr = ModuloWEB.getConnMngrInstance();
         String db2 = conMngr.getEsquemaDB2();
         try
          {
           con = conMngr.getConnection();
           if(con != null)
            {
              
              sbQuery.append("SELECT DISTINCT WFMOTMODUL,WFTFOPATH,A.WFTFOCLAVE FROM ").append(db2).append(".WFTOPCION A, ");
              sbQuery.append(db2).append(".WFESTAFJO B , ").append(db2).append(".WFTMODULOS WHERE WFTFONIRPA IN ");
              sbQuery.append("(SELECT WFTPANIR FROM ").append(db2).append(".WFTFJOPANT)");
              sbQuery.append("AND WFNIRFJO IN (SELECT A.WFTFONIRFJ FROM ").append(db2).append(".WFTOPCION)");
              sbQuery.append("  AND WFMODULO = WFMOTNIR AND WFFJOAOM=? ORDER BY WFMOTMODUL, WFTFOPATH,A.WFTFOCLAVE ");
             SQLStatics.doQuery(con, sbQuery.toString(), arrContenedor, true, new String[]{"M"});
            logger.logInf(HDR, ".getOpcionesMenu()_ Respuesta:", arrContenedor);

             }
            else
             logger.logInf(HDR, ".getOpcionesMenu()_ Error de Conexion_: Sin Conexión a la Base de Datos");
           }
              catch (Exception ex)
               { logger.logInf(HDR, ".getOpcionesMenu()_ Exception_:", ex); 
               }
              finally
               { if (con != null)
                  conMngr.closeConexion(con);
               }
         return arrContenedor;  
 }

       private List getCambiosEstado()
       {   List arrContenedor = new ArrayList();
           StringBuffer sbQuery = new StringBuffer();
           Connection con = null;
           IConnManager conMngr = ModuloWEB.getConnMngrInstance();
           String db2 = conMngr.getEsquemaDB2();
        try
         {
          con = conMngr.getConnection();
         if(con!=null)
          {
            sbQuery.append("SELECT DISTINCT WFMOTMODUL,WFEDOCAMB, WFCALCAMB,WFTIPMOV,WFSECUENC,WFDESCRIP FROM ").append(db2).append(".WFESTAFJO,");
             sbQuery.append(db2).append(".WFTMODULOS, ").append(db2).append(".WFESTADO A WHERE WFFJOAOM=? AND WFMODULO=WFMOTNIR AND A.WFFILLER05<>? AND ");
             sbQuery.append(" WFEDOCAMB=WFESTADO ORDER BY WFMOTMODUL,WFEDOCAMB,WFCALCAMB");
            
            SQLStatics.doQuery(con, sbQuery.toString(), arrContenedor, true, new String[]{"M","N"});
            logger.logInf(HDR, ".getOCambiosEstado()_ Respuesta:", arrContenedor);
            
           }
         else
          logger.logInf(HDR, ".getOCambiosEstado()_ Error de Conexion_: Sin Conexión a la Base de Datos");
         }
      catch (Exception ex)
        { logger.logInf(HDR, ".getOCambiosEstado()_ Exception_:", ex); 
        }
        finally
         {  if (con != null)
            conMngr.closeConexion(con);
         }
   return arrContenedor;   
 }
       
        public ArrayList getFolPadre(String folpadre,String bandera) 
 { ArrayList arrContenedor = new ArrayList();
         StringBuffer sbQuery = new StringBuffer();
         Connection con = null;
         IConnManager conMngr = ModuloWEB.getConnMngrInstance();
         String db2 = conMngr.getEsquemaDB2();
        
       try
        {
         con = conMngr.getConnection();
         if (con != null)
          { ArrayList params =new ArrayList();
            params.add(folpadre);
           if (bandera.equals("AMARILLO") || bandera.equals("ROJO"))
           { sbQuery.append("SELECT WFINGFOLPA, WFINGFOLRE FROM ").append(db2).append(".WFTAGINFGR ");
             sbQuery.append(" WHERE VARCHAR(WFINGFOLPA)!=WFINGFOLRE AND WFINGFOLPA =");
             sbQuery.append(" ? GROUP BY WFINGFOLRE,WFINGFOLPA ");
           }
             SQLStatics.doQueryMain(con, sbQuery.toString(),arrContenedor, true, params);
          }
        else
        logger.logInf(HDR, ".getFolPadre()_ Error de Conexion_: Sin Conexión a la Base de Datos");
       }
      catch (Exception ex) 
       { logger.logInf(HDR, ".getFolPadre()_ Exception_:",ex);
       }
      finally
       { if(con != null)
        conMngr.closeConexion(con);
       }
     return arrContenedor;
 }
       
 private static final String HDR;
 private static LoggerAdapter logger;
}
