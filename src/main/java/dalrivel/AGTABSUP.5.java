package dalrivel;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AGTABSUP implements IBeanModel{
    private static final String HDR;
    private static LoggerAdapter logger;
    
    public ArrayList getEstadosAsig(String estado, String calificador, String modulo, String empresa, String perfil, String reasignar) {
		logger.logInf(HDR, new StringBuffer("Estado ").append( estado ).append( " Modulo " ).append( modulo ).append( " Empresa ").append(empresa).append(" Perfil ").append(perfil).toString());
		logger.logInf(new StringBuffer(" reasignar------------------------- ").append(reasignar).toString());
		
		ArrayList arrContenedor = new ArrayList();
		StringBuffer sbQuery = new StringBuffer ();
		Connection con = null;
		IConnManager conMngr = ModuloWEB.getConnMngrInstance();
		String db2 = conMngr.getEsquemaDB2();
		String manual = "M";
		String estCamb = "ASIGNADA";
		
		if(reasignar.equals("reasignar")){
			estado = "PENDIENTE";
		}
		
		try 
		{	
			con = conMngr.getConnection();
			if ( con != null)
			{
				ArrayList params = new ArrayList();
				params.add(estado);
				params.add(calificador);
				params.add( modulo );
				params.add(empresa);
				params.add(perfil);
				params.add(manual);
				params.add(estCamb);
			
				
				sbQuery.append( "SELECT WFTIPMOV, WFEDOCAMB, WFCALCAMB, WFEMPRESA, WFPERFIL, WFMODULO, WFSECUENC " ).append(" FROM ").append(db2);
				sbQuery.append( ".WFESTAFJO WHERE WFEDOACTUA = ? AND WFCALIFACT = ? " );
				sbQuery.append( " AND WFMODULO = (SELECT WFMOTNIR FROM ").append(db2).append( ".WFTMODULOS WHERE WFMOTMODUL = ? ) " );
				sbQuery.append( " AND WFEMPRESA = ? AND WFPERFIL = ? AND WFFJOAOM=? AND WFEDOCAMB =?  ORDER BY WFEDOCAMB ");
				logger.logInf(HDR, "sbQuery ", new StringBuffer().append( sbQuery ).append(" Parametros ").append(params).toString());
				SQLStatics.doQueryMain (con, sbQuery.toString(), arrContenedor, true, params);
			}else {
				logger.logInf(HDR, new StringBuffer().append( ".getEstadosAsig()" ).append( "_ Error de Conexion_: Sin Conexión a la Base de Datos" ).toString());
			}
		}
		catch (Exception ex)
		{
			logger.logInf(HDR, new StringBuffer().append( ".getEstadosAsig()" ).append( "_ Exception_:" ).toString(), ex);	
		}
		finally
		{
			if (con != null) {
				conMngr.closeConexion(con);
			}
		}
		
		return arrContenedor;
	}

    public ArrayList insertaEstadosAsig(String modulo, String tipoMov, String estAct, String calAct, ArrayList folioInt,
			String empresa, String perfil, String secuencia, String reasignar) {
		logger.logInf(HDR, new StringBuffer().append( ".insertaEstadosAsig(): modulo = " ).append( modulo ).append( " tipoMov = " ).append( tipoMov ).append( " estAct = " ).append( estAct ).append( " calAct = " ).append( calAct ).append( " folioInt = " ).append( folioInt ).append( " empresa = " ).append(empresa).append(" perfil = ").append(perfil).toString());
		logger.logInf(new StringBuffer(" reasignar------------------------- ").append(reasignar).toString());
		
		ArrayList arrParam = new ArrayList();
		ArrayList arrFol= new ArrayList();
		StringBuffer sbQuery = new StringBuffer ();
		Connection con = null;
		IConnManager conMngr = ModuloWEB.getConnMngrInstance();
		String db2 = conMngr.getEsquemaDB2();
		String respuesta= "";
		int x = 0;
		
		if(reasignar.equals("reasignar")){
			//REASIGNA
			estAct  = "PENDIENTE";
		}
		
		try 
		{	
			con = conMngr.getConnection();
			if ( con != null)
			{
				 sbQuery.append( " INSERT INTO " ).append( db2 ).append( ".WFESTARESP " );
		            sbQuery.append( " (WFEMPRESA, WFPERFIL, WFSTSRESP, WFMODULO, WFTIPMOV, WFESTAACTU, WFCALIFICA, WFFOLIOINT, WFSTSREG, WFSECUENCI, WFFECHAINS ) " );
		            sbQuery.append( " VALUES (?,?,?,?,?,?,?,?,?,?,CURRENT TIMESTAMP) " );
		            
		            for(x=0;x<folioInt.size();x++){
		                arrParam = new ArrayList();
		             	arrParam.add( empresa );
		                arrParam.add( perfil );
		                arrParam.add( "0" );
		                arrParam.add( modulo );
		                arrParam.add( tipoMov );
		                arrParam.add( estAct );
		                arrParam.add( calAct );
		                arrParam.add( folioInt.get(x).toString() );
		                arrParam.add( "M" );
		                arrParam.add( secuencia );
		                respuesta = SQLStatics.doUpdateMain( con, sbQuery.toString(), arrParam );
		                if ( !respuesta.startsWith( "OK" ) )
		                    respuesta = "Error en Proceso de Cambio de Estado";
		                else {
		                	respuesta = "OK";
		                	arrFol.add(folioInt.get(x).toString());
		                }
		            }
		           
		       logger.logInf(HDR, new StringBuffer().append ( ".insertaEstadosAsig()" ).append( "_ " ).toString(), respuesta );
		       return arrFol;
			}else
				logger.logInf ( HDR,  ".insertaEstadosAsig()" + "_ Error de Conexion_: Sin Conexión a la Base de Datos" );
		}
		catch (Exception ex)
		{
			logger.logInf ( HDR,  ".insertaEstados()" + "_ Exception_:" , ex);	
		}
		finally
		{
			if (con != null) {
				conMngr.closeConexion(con);
			}
		}
		return arrFol;
	}
	public String InsertAsig(String nirTec, String fecha, List centro, List zona, List distrito, List folio, List folioRef, List puntos, String cboSF, String reasignar)
	{
		logger.logInf(HDR, new StringBuffer(".nitTec = ").append(nirTec).toString());
		logger.logInf(HDR, new StringBuffer(".fecha = ").append( fecha ).toString());
		logger.logInf(HDR, new StringBuffer(".centro = ").append( centro ).toString());
		logger.logInf(HDR, new StringBuffer(".zona = ").append( zona ).toString());
		logger.logInf(HDR, new StringBuffer(".distrito = ").append( distrito ).toString());
		logger.logInf(HDR, new StringBuffer(".folio = ").append( folio ).toString());
		logger.logInf(HDR, new StringBuffer(".folioRef = ").append( folioRef ).toString());
		logger.logInf(HDR, new StringBuffer(".puntos = ").append( puntos ).toString());
		logger.logInf(HDR, new StringBuffer(".cboSF = ").append( cboSF ).toString());
		logger.logInf(HDR, new StringBuffer(".reasignar = ").append( reasignar ).toString());
		
		ArrayList arrParam = new ArrayList();
		StringBuffer sbQuery = new StringBuffer ();
		Connection con = null;
		IConnManager conMngr = ModuloWEB.getConnMngrInstance();
		String db2 = conMngr.getEsquemaDB2();
		String respuesta= "";
		HashMap mapData = new HashMap();
		int ptosTraTab = 0;
		int x = 0;
		int y = 1;
		int ptosTraTab2= 0;
		ArrayList arrInfo = new ArrayList();
		String Estatus = "PENDIENTE";
		try 
		{	
			con = conMngr.getConnection();
			if ( con != null)
			{
				if(cboSF.equals("S")){
					sbQuery.append(	"SELECT MAX(WFPATPRIOR) AS PRIORIDAD FROM ").append(db2).append(".WFTASIGINI " );
					sbQuery.append(	"WHERE WFPATNIRTE = ? AND WFPATFHCOM = CURRENT_DATE AND WFPATHRCOM <=CURRENT_TIME ");
					SQLStatics.doQuery(con, sbQuery.toString(), mapData, true, nirTec);
					sbQuery.setLength(0);
					
					if(AGUtiles.get(mapData, "PRIORIDAD").length()>0){
						ptosTraTab = Integer.parseInt(AGUtiles.get(mapData, "PRIORIDAD"));
					}else{
						ptosTraTab = 0;
					}
						
					
					sbQuery.append(" INSERT INTO " ).append( db2 ).append( ".WFTASIGINI " );
					sbQuery.append(" (WFPATNIRTE, WFPATCENTR, WFPATZONA, WFPATDISTO, WFPATFOLOT, WFPATFOLRE, WFPATPUNTO, WFPATPRIOR, WFPATSECUE, WFPATFHCOM ) VALUES ");
					
					for(x=0; x<folio.size();x++){
						if(x==0){
							sbQuery.append( " (?,?,?,?,?,?,?,?,?,?) " );
						}else{
							sbQuery.append( ", (?,?,?,?,?,?,?,?,?,?) " );
						}
						arrParam.add(nirTec);
						arrParam.add(AGUtiles.get(centro,x));
						arrParam.add(AGUtiles.get(zona,x));
						arrParam.add(AGUtiles.get(distrito,x));
						arrParam.add(AGUtiles.get(folio,x));
						arrParam.add(AGUtiles.get(folioRef,x));
						arrParam.add(AGUtiles.get(puntos,x));
						arrParam.add(String.valueOf(ptosTraTab + 1));
						arrParam.add(String.valueOf(ptosTraTab + 1));
						arrParam.add(fecha);
					}
					respuesta = SQLStatics.doUpdateMain( con, sbQuery.toString(), arrParam ); 
					
				}else if(cboSF.equals("F")){
					
					sbQuery.setLength(0);
					arrParam.clear();
					mapData.clear();
					
					sbQuery.append(	"SELECT MAX(WFPATPRIOR) AS PRIOR FROM ").append(db2).append(".WFTASIGINI " );
					sbQuery.append(	"WHERE WFPATNIRTE = ? AND WFPATFHCOM = CURRENT_DATE ");
					SQLStatics.doQuery(con, sbQuery.toString(), mapData, true, nirTec);
					sbQuery.setLength(0);
					arrParam.clear();
					
					if(AGUtiles.get(mapData, "PRIOR").length()>0){
						ptosTraTab = Integer.parseInt(AGUtiles.get(mapData, "PRIOR"));
					}else{
						ptosTraTab = 0;
					}
					
					
					sbQuery.append(" INSERT INTO " ).append( db2 ).append( ".WFTASIGINI " );
					sbQuery.append(" (WFPATNIRTE, WFPATCENTR, WFPATZONA, WFPATDISTO, WFPATFOLOT, WFPATFOLRE, WFPATPUNTO, WFPATPRIOR, WFPATSECUE, WFPATFHCOM ) VALUES ");
					
					for(x=0; x <folio.size();x++){
						if(x==0){
							sbQuery.append( " (?,?,?,?,?,?,?,?,?,?) " );
						}else{
							sbQuery.append( ", (?,?,?,?,?,?,?,?,?,?) " );
						}
						arrParam.add(nirTec);
						arrParam.add(AGUtiles.get(centro,x));
						arrParam.add(AGUtiles.get(zona,x));
						arrParam.add(AGUtiles.get(distrito,x));
						arrParam.add(AGUtiles.get(folio,x));
						arrParam.add(AGUtiles.get(folioRef,x));
						arrParam.add(AGUtiles.get(puntos,x));
						arrParam.add(String.valueOf(ptosTraTab + 1));
						arrParam.add(String.valueOf(ptosTraTab + 1));
						arrParam.add(fecha);
					}
					respuesta = SQLStatics.doUpdateMain( con, sbQuery.toString(), arrParam );
				}else if(cboSF.equals("")){
					
					if(reasignar.equals("reasignar")){
						
						sbQuery.setLength(0);
						
						sbQuery.append( " UPDATE " ).append( db2 ).append( ".WFTASIGINI " );
						sbQuery.append("SET WFPATFHCOM=CURRENT DATE - 1 DAYS ");
						sbQuery.append("WHERE WFPATFOLOT IN ( " );
						
						for (x = 0; x < folio.size(); x++ )
						{
							if ( x == 0 )
								sbQuery.append( " ? " );
							else
								sbQuery.append( " ,? " );
						}
						
						sbQuery.append( " ) ");
						
						respuesta = SQLStatics.doUpdateMain(con, sbQuery.toString(), folio);
						logger.logInf(HDR, new StringBuffer().append( ".respuesta_ " ).append("reasignar()" ).append( "_ ").toString(), respuesta);
						if(respuesta.startsWith("OK")){

						}
						
					}
					
					sbQuery.setLength(0);
					mapData.clear();
					
					sbQuery.append(	"SELECT MAX(WFPATPRIOR) AS PRIOR FROM ").append(db2).append(".WFTASIGINI " );
					sbQuery.append(	"WHERE WFPATNIRTE = ? AND WFPATFHCOM = CURRENT_DATE ");
					SQLStatics.doQuery(con, sbQuery.toString(), mapData, true, nirTec);
					sbQuery.setLength(0);
					arrParam.clear();
					
					if(AGUtiles.get(mapData, "PRIOR").length()>0){
						ptosTraTab = Integer.parseInt(AGUtiles.get(mapData, "PRIOR"));
					}else{
						ptosTraTab = 0;
					}
					
					sbQuery.append("SELECT WFINGFOLIO FROM ").append( db2 ).append( ".WFTAGINFGR " );
					sbQuery.append( "WHERE WFINGSTATU = ? AND WFINGFOLIO IN ( " );
					
					for (x = 0; x < folio.size(); x++ )
					{
						if ( x == 0 )
							sbQuery.append( " ? " );
						else
							sbQuery.append( " ,? " );
					}
					
					sbQuery.append( " ) ");
					
					arrParam.add(Estatus);
					
					for(x=0; x < folio.size(); x++){
						arrParam.add(folio.get(x));
					}
					
					SQLStatics.doQueryMain(con, sbQuery.toString(), arrInfo, true, arrParam);
					
					sbQuery.setLength(0);
					arrParam.clear();
					
					sbQuery.append(" INSERT INTO " ).append( db2 ).append( ".WFTASIGINI " );
					sbQuery.append(" (WFPATNIRTE, WFPATCENTR, WFPATZONA, WFPATDISTO, WFPATFOLOT, WFPATFOLRE, WFPATPUNTO, WFPATPRIOR, WFPATSECUE, WFPATFHCOM ) VALUES ");
					
					for(x=0; x <arrInfo.size();x++){
						
						if(x==0){
							sbQuery.append( " (?,?,?,?,?,?,?,?,?,?) " );
						}else{
							sbQuery.append( ", (?,?,?,?,?,?,?,?,?,?) " );  
						}
						
						ptosTraTab2 = ptosTraTab+y;
						y=y + 1;
						
						arrParam.add(nirTec);
						arrParam.add(AGUtiles.get(centro,x));
						arrParam.add(AGUtiles.get(zona,x));
						arrParam.add(AGUtiles.get(distrito,x));
						arrParam.add(AGUtiles.get(arrInfo,x));
						arrParam.add(AGUtiles.get(folioRef,x));
						arrParam.add(AGUtiles.get(puntos,x));
						arrParam.add(String.valueOf(ptosTraTab2 ));
						arrParam.add(String.valueOf(ptosTraTab2));
						arrParam.add(fecha);			
					}
					
					
					respuesta = SQLStatics.doUpdateMain( con, sbQuery.toString(), arrParam );
				
				}
				
				if ( !respuesta.startsWith( "OK" ) )
		        {
		            respuesta = "Error en Proceso de Asignación";
		        }
		        else
		            respuesta = "OK";
		        logger.logInf(HDR, new StringBuffer().append ( ".InsertAsig()" ).append( "_ " ).toString(), respuesta );
			}else
				logger.logInf ( HDR,  ".InsertAsig()" + "_ Error de Conexion_: Sin Conexión a la Base de Datos" );
		}
		catch (Exception ex)
		{
			logger.logInf ( HDR,  ".InsertAsig()" + "_ Exception_:" , ex);	
		}
		finally
		{
			if (con != null) {
				conMngr.closeConexion(con);
			}
		}
		return respuesta;
	}
	
	public ArrayList validaEd(String estatus){
		ArrayList arrContenedor = new ArrayList();
		StringBuffer sbQuery = new StringBuffer ();
		Connection con = null;
		IConnManager conMngr = ModuloWEB.getConnMngrInstance();
		String db2 = conMngr.getEsquemaDB2();
		
		try 
		{	
			con = conMngr.getConnection();
			if ( con != null)
			{
				ArrayList params = new ArrayList();
				params.add(estatus);
				
				sbQuery.append( "SELECT WFFILLER03, WFFILLER04 FROM  " ).append(db2).append(".WFESTADO ");
				sbQuery.append( "WHERE WFESTADO = ? " );
				SQLStatics.doQueryMain (con, sbQuery.toString(), arrContenedor, true, params);
			} else {
				logger.logInf(HDR, new StringBuffer().append( ".validaEd()" ).append( "_ Error de Conexion_: Sin Conexión a la Base de Datos" ).toString());
			}
		}
		catch (Exception ex)
		{
			logger.logInf(HDR, new StringBuffer().append( ".validaEd()" ).append( "_ Exception_:" ).toString(), ex);	
		}
		finally
		{
			if (con != null) {
				conMngr.closeConexion(con);
			}
		}
		return arrContenedor;
	}
}
