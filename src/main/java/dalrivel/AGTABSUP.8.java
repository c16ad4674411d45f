package dalrivel;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AGTABSUP implements IBeanModel{

	private static final String HDR;
	private static LoggerAdapter logger;

	public ArrayList getTotalCanal(String canal){
		Connection con=null;
		IConnManager conMngr = ModuloWEB.getConnMngrInstance();
		String db2=conMngr.getEsquemaDB2();
		ArrayList arrContenedor = new ArrayList();
		try{
			con=conMngr.getConnection();
			if (con != null){
				StringBuffer sbQuery = new StringBuffer();
				sbQuery.append("SELECT WFCANAL, COUNT(WFCANAL) ")
					 .append("FROM ").append(db2).append(".WFTAGINFGR ")
					 .append("WHERE WFCANAL = ? ")
					 .append("GROUP BY WFCANAL");
	
				logger.logInf(HDR, ".getTotalCanal()_ sbQuery_: ",sbQuery);
				logger.logInf(HDR, ".getTotalCanal()_ canal_: ",canal);
				SQLStatics.doQuery(con, sbQuery.toString(), arrContenedor, true,canal);					
			}else
				logger.logInf(HDR, ".getTotalCanal()_ Error de Conexion_: Sin Conexi\u00f3n a la Base de Datos");
		}catch (Exception ex){
			logger.logInf(HDR, ".getTotalCanal()_ Exception_:", ex);
		}finally {
			if(con!= null) conMngr.closeConexion(con);
		}
		return (arrContenedor);
	}

	public ArrayList consultaZonasXgpoAsig(ArrayList arrGruposAsig){
		ArrayList arrContenedor=new ArrayList();
		Connection con=null;
		IConnManager conMngr = ModuloWEB.getConnMngrInstance();
		String db2=conMngr.getEsquemaDB2();		
		try {
			logger.logInf(HDR,".consultaZonasXgpoAsig()_ arrGruposAsig: ",arrGruposAsig);
			if(arrGruposAsig != null && arrGruposAsig.size()>0){
				con=conMngr.getConnection();
				if (con!= null ) {
					StringBuffer sbQuery=new StringBuffer(70);
					sbQuery.append("SELECT WFCATNIR ")
					.append("FROM ").append(db2).append(".WFTRELZONA ")
					.append("WHERE WFCATNIR IN ")
					.append("(SELECT WFZONANIR FROM ").append(db2).append(".WFGPOAZONS WHERE WFGPOANIR = ?)");			
	
					for (int x = 0; x < arrGruposAsig.size(); x++) {
						SQLStatics.doQuery(con, sbQuery.toString(),arrContenedor,true,arrGruposAsig.get(x).toString());
					}
	
					logger.logInf(HDR,".consultaZonasXgpoAsig()_ ZonasXgpoAsig: ",arrContenedor);
					return arrContenedor;
				}
				else {
					logger.logInf(HDR,".consultaZonasXgpoAsig()_ Error de Conexion_: Sin Conexi\u00f3n a la Base de Datos");
				}
			}	
		}catch (Exception ex) {
			logger.logInf(HDR,".consultaZonasXgpoAsig()_ Exception_:", ex);
		} finally{
			if(con != null) conMngr.closeConexion(con);
		}
		return (arrContenedor);
	}
	
	public String validaDesp(String nirtecnico){
		Connection con=null;
		IConnManager conMngr = ModuloWEB.getConnMngrInstance();
		String db2=conMngr.getEsquemaDB2();				
		String Estado="DESPACHADA";		
		StringBuffer sbContenedor =new StringBuffer();
		
		try{
			con=conMngr.getConnection();
			if (con!= null ){	
				StringBuffer sbQuery = new StringBuffer();
				sbQuery.append("SELECT WFINGFOLIO FROM ").append(db2).append(".WFTAGINFGR, ").append(db2).append(".WFTASIGINI ")
				.append(" WHERE WFINGFOLIO = WFPATFOLOT AND WFINGSTATU=? AND WFPATNIRTE =? ");
				logger.logInf(new StringBuffer(" sbQuery ").append(sbQuery).toString());
				logger.logInf(new StringBuffer(" nirtecnico ").append(nirtecnico).toString());	
				SQLStatics.doQuery(con, sbQuery.toString(), sbContenedor,true,Estado,nirtecnico);					
			}
			else logger.logInf(HDR, ".validaDesp()_ Error de Conexion_: Sin Conexi\u00f3n a la Base de Datos");				
		}catch (Exception ex){
			logger.logInf(HDR, ".validaDesp()_ Exception_:", ex);
		}finally{
			if(con!= null) conMngr.closeConexion(con);
		}
		logger.logInf(new StringBuffer(" Res\u00faesta ").append(sbContenedor).toString());	
		return (sbContenedor.toString());	
	}

	public String getMenu() {
		JSONArray arrF=new JSONArray();
		JSONArray arrChild=new JSONArray();
		JSONArray arrChild2=new JSONArray();
		JSONObject obj1=new JSONObject();
		JSONObject objChild=new JSONObject();
		JSONObject objChild2=new JSONObject();
		List arrDatos =new ArrayList();
		List arrAux=new ArrayList();
		arrDatos=getOpcionesMenu();
		Iterator it = arrDatos.iterator();
		try {
			obj1 = new JSONObject();
			obj1.put("text","HISTORIAL DE EVENTOS");
			obj1.put("icon","../zntimg/wi0122-16.gif");
			obj1.put("alias","AGTABMSGDE.jsp");
			obj1.put("action","menuAccion");
			arrF.put(obj1);

			obj1 = new JSONObject();
			obj1.put("text","DETALLE T\u00c9CNICO");
			obj1.put("icon","../zntimg/wi0096-16.gif");
			obj1.put("alias","AGDETECNIC.jsp");
			obj1.put("action","menuAccion");
			arrF.put(obj1);


			obj1 = new JSONObject();
			obj1.put("type","splitLine");
			arrF.put(obj1);

			String moduloBk = "";
			while (it.hasNext()){
				arrAux = (ArrayList) it.next();

				if(!moduloBk.equals(AGUtiles.get(arrAux,0))){
					if(!arrChild.isNull(0)){
						obj1.put("items",arrChild);
						arrF.put(obj1);
						obj1 = new JSONObject();
						obj1.put("type","splitLine");
						arrF.put(obj1);

					}
					arrChild=new JSONArray();
					obj1 = new JSONObject();
					obj1.put("text",AGUtiles.get(arrAux,0));
					obj1.put("alias",AGUtiles.get(arrAux,0));
					obj1.put("icon","../zntimg/wi0096-16.gif");
					obj1.put("type","group");
					obj1.put("width","170");
					moduloBk = AGUtiles.get(arrAux,0);
				}

				objChild = new JSONObject();
				objChild.put("text",AGUtiles.get(arrAux,2));
				objChild.put("icon","../zntimg/wi0096-16.gif");
				objChild.put("alias",new StringBuffer(String.valueOf(AGUtiles.get(arrAux,0))).append("|").append(AGUtiles.get(arrAux,1)).toString() );
				objChild.put("action","menuAccion");
				arrChild.put(objChild);
			}
			if(!arrChild.isNull(0)){
				obj1.put("items",arrChild);
				arrF.put(obj1);
			}

			obj1 = new JSONObject();
			obj1.put("type","splitLine");
			arrF.put(obj1);

			arrDatos=getCambiosEstado();
			it = arrDatos.iterator();
			String edo = "";
			moduloBk = "";
			arrChild=new JSONArray();
			while (it.hasNext()){
				arrAux = (ArrayList) it.next();

				if(!(edo.equals(AGUtiles.get(arrAux,1))) || !moduloBk.equals(AGUtiles.get(arrAux,0))){
					if(!arrChild2.isNull(0)){
						objChild.put("items",arrChild2);
						arrChild.put(objChild);
						arrChild2 = new JSONArray();
					}
					if(!moduloBk.equals(AGUtiles.get(arrAux,0))){
						if(!arrChild.isNull(0)){
							obj1.put("items",arrChild);
							arrF.put(obj1);
							obj1 = new JSONObject();
							obj1.put("type","splitLine");
							arrF.put(obj1);

						}
						arrChild=new JSONArray();
						obj1 = new JSONObject();
						obj1.put("text","CAMBIO EDO "+AGUtiles.get(arrAux,0));
						obj1.put("alias","CAMBIO EDO "+AGUtiles.get(arrAux,0));
						obj1.put("icon","../zntimg/wi0096-16.gif");
						obj1.put("type","group");
						obj1.put("width","170");
						moduloBk = AGUtiles.get(arrAux,0);
					}
					objChild = new JSONObject();
					objChild.put("text",AGUtiles.get(arrAux,5));
					objChild.put("icon","../zntimg/wi0096-16.gif");
					objChild.put("alias",new StringBuffer(String.valueOf(AGUtiles.get(arrAux,0))).append("|").append(AGUtiles.get(arrAux,1)).append("|").append(AGUtiles.get(arrAux,3)).append("|").append(AGUtiles.get(arrAux,4)).toString() );
					if(AGUtiles.get(arrAux,2).length() == 0){
						objChild.put("action","cambioEdo");
						arrChild.put(objChild);
						objChild = new JSONObject();
					}else{
						objChild.put("type","group");
						objChild.put("width","170");
					}
					edo = AGUtiles.get(arrAux,1);

				}

				if(AGUtiles.get(arrAux,2).length() > 0){
					objChild2 = new JSONObject();
					objChild2.put("text",AGUtiles.get(arrAux,2));
					objChild2.put("icon","../zntimg/wi0096-16.gif");
					objChild2.put("alias",new StringBuffer(String.valueOf(AGUtiles.get(arrAux,0))).append("|").append(AGUtiles.get(arrAux,1)).append("|").append(AGUtiles.get(arrAux,2)).append("|").append(AGUtiles.get(arrAux,3)).append("|").append(AGUtiles.get(arrAux,4)).append("|").append(AGUtiles.get(arrAux,5)).toString());
					objChild2.put("action","cambioEdo");
					arrChild2.put(objChild2);
				}

			}
			if(!arrChild2.isNull(0)){
				objChild.put("items",arrChild2);
				arrChild.put(objChild);
			}
			if(!arrChild.isNull(0)){
				obj1.put("items",arrChild);
				arrF.put(obj1);
			}

			obj1 = new JSONObject();
			obj1.put("width","200");
			obj1.put("items",arrF);
			obj1.put("onShow","applyrule");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return String.valueOf(obj1) ;
	}

	public String getMenuEdos() {
		JSONArray arrF=new JSONArray();
		JSONArray arrChild=new JSONArray();
		JSONArray arrChild2=new JSONArray();
		JSONObject obj1=new JSONObject();
		JSONObject objChild=new JSONObject();
		JSONObject objChild2=new JSONObject();
		List arrDatos =new ArrayList();
		List arrAux=new ArrayList();
		String moduloBk = "";

		try {

			arrDatos=getCambiosEstado();
			Iterator it = arrDatos.iterator();
			String edo = "";
			arrChild=new JSONArray();
			while (it.hasNext()){
				arrAux = (ArrayList) it.next();

				if(!(edo.equals(AGUtiles.get(arrAux,1))) || !moduloBk.equals(AGUtiles.get(arrAux,0))){
					if(!arrChild2.isNull(0)){
						objChild.put("items",arrChild2);
						arrChild.put(objChild);
						arrChild2 = new JSONArray();
					}
					if(!moduloBk.equals(AGUtiles.get(arrAux,0))){
						if(!arrChild.isNull(0)){
							obj1.put("items",arrChild);
							arrF.put(obj1);
							obj1 = new JSONObject();
							obj1.put("type","splitLine");
							arrF.put(obj1);

						}
						arrChild=new JSONArray();
						obj1 = new JSONObject();
						obj1.put("text","CAMBIO EDO "+AGUtiles.get(arrAux,0));
						obj1.put("alias","CAMBIO EDO "+AGUtiles.get(arrAux,0));
						obj1.put("icon","../zntimg/wi0096-16.gif");
						obj1.put("type","group");
						obj1.put("width","170");
						moduloBk = AGUtiles.get(arrAux,0);
					}
					objChild = new JSONObject();
					objChild.put("text",AGUtiles.get(arrAux,5));
					objChild.put("icon","../zntimg/wi0096-16.gif");
					objChild.put("alias",new StringBuffer(String.valueOf(AGUtiles.get(arrAux,0))).append("|").append(AGUtiles.get(arrAux,1)).append("|").append(AGUtiles.get(arrAux,3)).append("|").append(AGUtiles.get(arrAux,4)).toString() );
					if(AGUtiles.get(arrAux,2).length() == 0){
						objChild.put("action","cambioEdo");
						arrChild.put(objChild);
						objChild = new JSONObject();
					}else{
						objChild.put("type","group");
						objChild.put("width","170");
					}
					edo = AGUtiles.get(arrAux,1);

				}

				if(AGUtiles.get(arrAux,2).length() > 0){
					objChild2 = new JSONObject();
					objChild2.put("text",AGUtiles.get(arrAux,2));
					objChild2.put("icon","../zntimg/wi0096-16.gif");
					objChild2.put("alias",new StringBuffer(String.valueOf(AGUtiles.get(arrAux,0))).append("|").append(AGUtiles.get(arrAux,1)).append("|").append(AGUtiles.get(arrAux,2)).append("|").append(AGUtiles.get(arrAux,3)).append("|").append(AGUtiles.get(arrAux,4)).append("|").append(AGUtiles.get(arrAux,5)).toString());
					objChild2.put("action","cambioEdo");
					arrChild2.put(objChild2);
				}

			}
			if(!arrChild2.isNull(0)){
				objChild.put("items",arrChild2);
				arrChild.put(objChild);
			}
			if(!arrChild.isNull(0)){
				obj1.put("items",arrChild);
				arrF.put(obj1);
			}

			obj1 = new JSONObject();
			obj1.put("width","200");
			obj1.put("items",arrF);
			obj1.put("onShow","applyrule");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return String.valueOf(obj1) ;
	}

	public String getDescrEstado(String estado){
		StringBuffer sbQuery = new StringBuffer();
		StringBuffer sbResp = new StringBuffer();
		Connection con=null;
		IConnManager conMngr = ModuloWEB.getConnMngrInstance();
		String db2=conMngr.getEsquemaDB2();
		try{

			con=conMngr.getConnection();
			if (con!= null ){
				sbQuery.append("SELECT WFDESCRIP ")
						.append(" FROM ").append(db2).append(".WFESTADO WHERE WFESTADO=? ");

				SQLStatics.doQuery(con,sbQuery.toString(),sbResp,true,estado);
				logger.logInf(HDR,".getDescrEstado()_ DESCRIPCION DE ESTADO: ",sbResp);
			}else
				logger.logInf(HDR,".getDescrEstado()_ Error de Conexion_: Sin Conexi\u00c3\u00b3n a la Base de Datos");
		}catch(Exception e){
			logger.logInf(HDR,".getDescrEstado()_ Exception_:",e);
		}finally{
			if(con!=null) conMngr.closeConexion(con);
		}
		return sbResp.toString();
	}
}
