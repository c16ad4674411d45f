package dalrivel;

import java.sql.Connection;
import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;

public class AGTABSUP implements IBeanModel {
	private static final String HDR;
	private static LoggerAdapter logger;

	public String countXcentro (HttpServletRequest req) {
		StringBuffer data = new StringBuffer();
		Connection con = null;
		IConnManager conMngr = ModuloWEB.getConnMngrInstance();
		String db2 = conMngr.getEsquemaDB2();
		String centro = AGUtiles.getParam(req, "idFiltro");
		String nirCope = AGUtiles.getParam(req, "nirCope");
		if(nirCope != null && nirCope.length() > 0){
			centro = nirCope;
		}
		StringBuffer sbQuery = new StringBuffer();
		StringBuffer sbWhere = new StringBuffer();
		StringBuffer sbCountIng = new StringBuffer();
		StringBuffer sbanteriores = new StringBuffer();
		StringBuffer sbanteriores1 = new StringBuffer();
		StringBuffer sbanteriores2 = new StringBuffer();
		StringBuffer sbanteriores3 = new StringBuffer();
		StringBuffer sbanteriores4 = new StringBuffer();
		StringBuffer sbactuales = new StringBuffer();
		StringBuffer sbposteriores = new StringBuffer();
		ArrayList arrParams = new ArrayList();
		try{
			con = conMngr.getConnection();
			if(con != null){
				if(!centro.equals("")){
					arrParams.add(centro);
					sbWhere.append(" WHERE WFINGCNTRO=? AND WFINGSTATU NOT IN (?, ?) ");
					arrParams.add("COMPLETE");
					arrParams.add("COMPLETADA");
				}else{
					//sin ningun filtro de Centros
					sbWhere.append(" WHERE WFINGSTATU NOT IN (?, ?) ");
					arrParams.add("COMPLETE");
					arrParams.add("COMPLETADA");
				}
				sbQuery.append("SELECT COUNT(WFINGFOLIO) FROM ").append(db2).append(".WFTAGINFGR ")
				.append(sbWhere);
				SQLStatics.doQueryMain(con, sbQuery.toString(), sbCountIng, true, arrParams);
				sbWhere.append(" AND ");
				boolean grid = AGUtiles.getParam(req, "tab").equals("grid");
				if(!grid){
					sbQuery.delete(0,sbQuery.length());
					sbQuery.append("SELECT COUNT(WFINGFOLIO) FROM ").append(db2).append(".WFTAGINFGR ")
					.append(sbWhere).append(" DATE(WFINGFCITA)=CURRENT_DATE");
					SQLStatics.doQueryMain(con, sbQuery.toString(), sbactuales, true, arrParams);

					sbQuery.delete(0,sbQuery.length());
					sbQuery.append("SELECT COUNT(WFINGFOLIO) FROM ").append(db2).append(".WFTAGINFGR ")
					.append(sbWhere).append(" DATE(WFINGFCITA)<CURRENT_DATE");
					SQLStatics.doQueryMain(con, sbQuery.toString(), sbanteriores, true, arrParams);

					sbQuery.delete(0,sbQuery.length());
					sbQuery.append("SELECT COUNT(WFINGFOLIO) FROM ").append(db2).append(".WFTAGINFGR ")
					.append(sbWhere).append(" DATE(WFINGFCITA)>CURRENT_DATE");
					SQLStatics.doQueryMain(con, sbQuery.toString(), sbposteriores, true, arrParams);
				} else{
					// Condicion del grid para determinar los dias
					if(centro != null && centro.length() > 0){
						sbQuery.delete(0,sbQuery.length());
						sbQuery.append("SELECT COUNT(WFINGFOLIO) FROM ").append(db2).append(".WFTAGINFGR ")
						.append(sbWhere).append("WFINGDILAC=?");
						SQLStatics.doQuery(con, sbQuery.toString(), sbactuales, true, centro, "COMPLETE", "COMPLETADA", "0");

						sbQuery.delete(0,sbQuery.length());
						sbQuery.append("SELECT COUNT(WFINGFOLIO) FROM ").append(db2).append(".WFTAGINFGR ")
						.append(sbWhere).append(" WFINGDILAC  BETWEEN ? AND ? ");
						SQLStatics.doQuery(con, sbQuery.toString(), sbanteriores1, true, centro, "COMPLETE", "COMPLETADA", "1", "3");
						sbQuery.delete(0,sbQuery.length());
						sbQuery.append("SELECT COUNT(WFINGFOLIO) FROM ").append(db2).append(".WFTAGINFGR ")
						.append(sbWhere).append(" WFINGDILAC  BETWEEN ? AND ? ");
						SQLStatics.doQuery(con, sbQuery.toString(), sbanteriores2, true, centro, "COMPLETE", "COMPLETADA", "4", "7");

						sbQuery.delete(0,sbQuery.length());
						sbQuery.append("SELECT COUNT(WFINGFOLIO) FROM ").append(db2).append(".WFTAGINFGR ")
						.append(sbWhere).append(" WFINGDILAC  BETWEEN ? AND ? ");
						SQLStatics.doQuery(con, sbQuery.toString(), sbanteriores3, true, centro, "COMPLETE", "COMPLETADA", "8", "11");

						sbQuery.delete(0,sbQuery.length());
						sbQuery.append("SELECT COUNT(WFINGFOLIO) FROM ").append(db2).append(".WFTAGINFGR ")
						.append(sbWhere).append(" WFINGDILAC >= ? ");
						SQLStatics.doQuery(con, sbQuery.toString(), sbanteriores4, true, centro, "COMPLETE", "COMPLETADA", "12");

					}else{
						//sin ningun filtro de Centros
						sbQuery.delete(0,sbQuery.length());
						sbQuery.append("SELECT COUNT(WFINGFOLIO) FROM ").append(db2).append(".WFTAGINFGR ")
						.append(sbWhere).append("WFINGDILAC=?");
						SQLStatics.doQuery(con, sbQuery.toString(), sbactuales, true, "COMPLETE", "COMPLETADA", "0");

						sbQuery.delete(0,sbQuery.length());
						sbQuery.append("SELECT COUNT(WFINGFOLIO) FROM ").append(db2).append(".WFTAGINFGR ")
						.append(sbWhere).append(" WFINGDILAC  BETWEEN ? AND ? ");
						SQLStatics.doQuery(con, sbQuery.toString(), sbanteriores1, true, "COMPLETE", "COMPLETADA", "1", "3");
						sbQuery.delete(0,sbQuery.length());
						sbQuery.append("SELECT COUNT(WFINGFOLIO) FROM ").append(db2).append(".WFTAGINFGR ")
						.append(sbWhere).append(" WFINGDILAC  BETWEEN ? AND ? ");
						SQLStatics.doQuery(con, sbQuery.toString(), sbanteriores2, true, "COMPLETE", "COMPLETADA", "4", "7");

						sbQuery.delete(0,sbQuery.length());
						sbQuery.append("SELECT COUNT(WFINGFOLIO) FROM ").append(db2).append(".WFTAGINFGR ")
						.append(sbWhere).append(" WFINGDILAC  BETWEEN ? AND ? ");
						SQLStatics.doQuery(con, sbQuery.toString(), sbanteriores3, true, "COMPLETE", "COMPLETADA", "8", "11");

						sbQuery.delete(0,sbQuery.length());
						sbQuery.append("SELECT COUNT(WFINGFOLIO) FROM ").append(db2).append(".WFTAGINFGR ")
						.append(sbWhere).append(" WFINGDILAC >= ? ");
						SQLStatics.doQuery(con, sbQuery.toString(), sbanteriores4, true, "COMPLETE", "COMPLETADA", "12");
					}
				}
				data.append("<table width=\"100%\">");
					data.append("<tr align=\"center\">");
					if(grid){
						data.append("<td width=\"16%\" ><label ");
							if(AGUtiles.isNumerico(sbCountIng.toString()) && Integer.parseInt(sbCountIng.toString())>0){
								data.append(" onclick=\"parent.linkContadorXcentro('ingresadas')\" ");
							}
						data.append(" style=\"cursor: pointer\"><u>");
						data.append(sbCountIng);
						data.append("</u></label></td>");
						data.append("<td width=\"16%\"><u><label ");
							if(AGUtiles.isNumerico(sbanteriores4.toString()) && Integer.parseInt(sbanteriores4.toString())>0){
								data.append(" onclick=\"parent.linkContadorXcentro('anteriores4')\" ");
							}
						data.append(" style=\"cursor: pointer; color: #DF0101\">");
						data.append(sbanteriores4);
						data.append("</u></label></td>");
						data.append("<td width=\"16%\"><u><label ");
							if(AGUtiles.isNumerico(sbanteriores3.toString())  && Integer.parseInt(sbanteriores3.toString())>0){
								data.append(" onclick=\"parent.linkContadorXcentro('anteriores3')\" ");
							}
						data.append(" style=\"cursor: pointer; color: #FF8000\">");
						data.append(sbanteriores3);
						data.append("</u></label></td>");
						data.append("<td width=\"16%\"><u><label ");
							if(AGUtiles.isNumerico(sbanteriores2.toString()) && Integer.parseInt(sbanteriores2.toString())>0){
								data.append(" onclick=\"parent.linkContadorXcentro('anteriores2')\" ");
							}
						data.append(" style=\"cursor: pointer; color: #d2b700\">");
						data.append(sbanteriores2);
						data.append("</u></label></td>");
						data.append("<td width=\"16%\"><u><label ");
							if(AGUtiles.isNumerico(sbanteriores1.toString()) && Integer.parseInt(sbanteriores1.toString())>0){
								data.append(" onclick=\"parent.linkContadorXcentro('anteriores1')\" ");
							}
						data.append(" style=\"cursor: pointer; color: #0B6138\">");
						data.append(sbanteriores1);
						data.append("</u></label></td>");
						data.append("<td width=\"16%\"><u><label ");
							if(AGUtiles.isNumerico(sbactuales.toString()) && Integer.parseInt(sbactuales.toString())>0){
								data.append(" onclick=\"parent.linkContadorXcentro('actuales')\" ");
							}
						data.append(" style=\"cursor: pointer; color: #2E64FE\">");
						data.append(sbactuales);
					}else{
						data.append("<td width=\"16%\" ><label onclick=\"parent.linkContadorXcentro('ingresadas')\" style=\"cursor: pointer\"><u>");
							data.append(sbCountIng);
						data.append("</u></label></td>");
						data.append("<td width=\"16%\"><u><label onclick=\"parent.linkContadorXcentro('anteriores')\" style=\"cursor: pointer; color: red\">");
							data.append(sbanteriores);
						data.append("</u></label></td>");
						data.append("<td width=\"16%\"><u><label onclick=\"parent.linkContadorXcentro('actuales')\" style=\"cursor: pointer; color: green\">");
							data.append(sbactuales);
						data.append("</u></label></td>");
						data.append("<td width=\"16%\"><u><label onclick=\"parent.linkContadorXcentro('posteriores')\" style=\"cursor: pointer; color: blue\">");
							data.append(sbposteriores);
					}
							data.append("</u></label></td>");
					data.append("</tr>");
				data.append("</table>");
					// desactiva el ícono de barra de progreso
					data.append("<script >");
					data.append("parent.document.getElementById('progresbar').style.display='none';");
					data.append("</script>");
			}else{
				logger.logInf(HDR, ".countXcentro()_ Error de Conexion_: Sin Conexión a la Base de Datos");
			}
		}catch(Exception ex){
			logger.logInf(HDR, ".countXcentro()_ Exception_:", ex);
		}finally{
			if(con!=null)
				conMngr.closeConexion(con);
		}
		return data.toString();
	}

	public String estatus (HttpServletRequest req) {
		ArrayList arrContenedor = new ArrayList();
		StringBuffer data = new StringBuffer();
		Connection con = null;
		IConnManager conMngr = ModuloWEB.getConnMngrInstance();
		String db2 = conMngr.getEsquemaDB2();
		try {
			con = conMngr.getConnection();
			if (con != null) {
				String centro= AGUtiles.getParam(req, "hcentro");
				String canal =AGUtiles.getParam(req, "canal");
				logger.logInf(HDR, ".estatus()_ canal_:", canal);
				StringBuffer sbQuery = new StringBuffer();
				StringBuffer sbWhere = new StringBuffer();
				ArrayList params = new ArrayList();
				if(centro.length()>0){
					sbWhere.append(" WHERE WFINGCNTRO=? ");
					params.add(centro);
				}
				if(canal.length()>0){
					if(sbWhere.length()>0){
						sbWhere.append(" AND WFCANAL=? ");
					}else{
						sbWhere.append(" WHERE WFCANAL=? ");
					}
					params.add(canal);
				}
				sbQuery.append("SELECT (SELECT WFDESCRIP FROM ").append(db2).append(".WFESTADO WHERE WFESTADO=WFINGSTATU), count(wfingstatu) FROM ").append(db2).append(".WFTAGINFGR ")
				.append(sbWhere).append(" group by wfingstatu ");
				logger.logInf(HDR, ".estatus()_ sbQuery_:", sbQuery.toString());
				SQLStatics.doQueryMain(con,sbQuery.toString(), arrContenedor, true, params);

				ArrayList arrtemp;
				int reg = 0;
				String classreng = "rowB";
				data.append("<table width=\"100%\" class=\"dataTable\">");
					for (reg = 0; reg < arrContenedor.size(); reg++) {
						if("rowA".equals(classreng)){
							classreng="rowB";
						}else{
							classreng="rowA";
						}

						arrtemp =(ArrayList) arrContenedor.get(reg);
						data.append("<tr class=\" ").append(classreng).append("\">")
						.append("<td width=\"80%\"><label>").append(arrtemp.get(0)).append("</label></td>")
						.append("<td width=\"20%\"><label>").append(arrtemp.get(1)).append("</label></td>")
					    .append("</tr>");
					}
				data.append("</table>");
			}else{
				logger.logInf(HDR, ".estatus()_ Error de Conexion_: Sin Conexión a la Base de Datos");
			}
		}catch(Exception ex){
			logger.logInf(HDR, ".estatus()_ Exception_:", ex);
		}finally{
			if(con!=null)
				conMngr.closeConexion(con);
		}
		return data.toString();
	}

	public String resumenDistro(HttpServletRequest req) {
		ArrayList arrContenedor = new ArrayList();
		StringBuffer data = new StringBuffer();
		Connection con = null;
		IConnManager conMngr = ModuloWEB.getConnMngrInstance();
		String db2 = conMngr.getEsquemaDB2();
		try {
			con = conMngr.getConnection();
			if (con != null) {
				String centro= AGUtiles.getParam(req, "hcentro");
				StringBuffer sbQuery = new StringBuffer();
				StringBuffer sbWhere = new StringBuffer();
				ArrayList params = new ArrayList();
				params.add("01/01/0001");
				params.add("");
				if(centro.length()>0){
					sbWhere.append(" AND A.WFINGCNTRO=? ");
					params.add(centro);
				}
				sbQuery.append("SELECT A.WFINGAZONA,(SELECT WFRZNCLVE FROM ").append(db2).append(".WFTRELZONA WHERE WFCATNIR=A.WFINGAZONA), ")
				.append("(SELECT COUNT(B.WFINGFCITA) FROM ").append(db2).append(".WFTAGINFGR B WHERE DATE(B.WFINGFCITA)<CURRENT_DATE AND B.WFINGAZONA=A.WFINGAZONA), ")
				.append("(SELECT COUNT(C.WFINGFCITA) FROM ").append(db2).append(".WFTAGINFGR C WHERE DATE(C.WFINGFCITA)=CURRENT_DATE AND C.WFINGAZONA=A.WFINGAZONA), ")
				.append("(SELECT COUNT(D.WFINGFCITA) FROM ").append(db2).append(".WFTAGINFGR D WHERE DATE(D.WFINGFCITA)>CURRENT_DATE AND D.WFINGAZONA=A.WFINGAZONA), ")
				.append("(SELECT COUNT(E.WFINGFOLIO) FROM ").append(db2).append(".WFTAGINFGR E WHERE (E.WFINGFCITA IS NULL OR DATE(E.WFINGFCITA)=?) AND E.WFINGAZONA=A.WFINGAZONA) ")
				.append("FROM ").append(db2).append(".WFTAGINFGR A WHERE A.WFINGAZONA<>? ").append(sbWhere).append(" GROUP BY A.WFINGAZONA ORDER BY ")
				.append("(SELECT WFRZNCLVE FROM ").append(db2).append(".WFTRELZONA WHERE WFCATNIR=A.WFINGAZONA) ");
				SQLStatics.doQueryMain(con,sbQuery.toString(), arrContenedor, true, params);

				ArrayList arrtemp;
				int reg = 0;
				String classreng = "rowB";
				data.append("<table width=\"100%\" class=\"dataTable\">");
					for (reg = 0; reg < arrContenedor.size(); reg++) {
						if("rowA".equals(classreng)){
							classreng="rowB";
						}else{
							classreng="rowA";
						}
						arrtemp =(ArrayList) arrContenedor.get(reg);
						data.append("<tr class=\" ").append(classreng).append("\">")
						.append("<td width=\"30%\"><label>").append(arrtemp.get(1)).append("</label></td>")
						.append("<td width=\"20%\"><label>").append(arrtemp.get(2)).append("</label></td>")
						.append("<td width=\"15%\"><label>").append(arrtemp.get(3)).append("</label></td>")
						.append("<td width=\"20%\"><label>").append(arrtemp.get(4)).append("</label></td>")
						.append("<td width=\"15%\"><label>").append(arrtemp.get(5)).append("</label></td>")
					    .append("</tr>");
					}
				data.append("</table>");
			}else{
				logger.logInf(HDR, ".resumenDistro()_ Error de Conexion_: Sin Conexión a la Base de Datos");
			}
		}catch(Exception ex){
			logger.logInf(HDR, ".resumenDistro()_ Exception_:", ex);
		}finally{
			if(con!=null)
				conMngr.closeConexion(con);
		}
		return data.toString();
	}

	public ArrayList getEstadosOT(String OT) {
		ArrayList arrContenedor = new ArrayList();
		ArrayList arrResp = new ArrayList();
		ArrayList arrAux = new ArrayList();
		StringBuffer sbQuery = new StringBuffer();
		Connection con = null;
		IConnManager conMngr = ModuloWEB.getConnMngrInstance();
		String db2 = conMngr.getEsquemaDB2();
		try{
			con = conMngr.getConnection();
			if(con != null){

				sbQuery.append("SELECT WFINGSTATU, WFINGCALIF,WFCANAL, WFINGEMPRE,WFINGFOLRE ")
				.append("FROM ").append(db2).append(".WFTAGINFGR ")
				.append("WHERE WFINGFOLIO = ? ");
				SQLStatics.doQuery(con, sbQuery.toString(), arrContenedor, true, OT);
						if(arrContenedor.size() > 0){
							arrAux = (ArrayList) arrContenedor.get(0);
						}
			}else{
				logger.logInf(HDR, ".getCentros()_ Error de Conexion_: Sin Conexión a la Base de Datos");
			}
		}catch(Exception ex){
			logger.logInf(HDR, ".getCentros()_ Exception_:", ex);
		}finally{
			if(con != null)
				conMngr.closeConexion(con);
		}
		logger.logInf(new StringBuffer("Respuesta ").append(arrResp).toString());

		return arrAux;
	}
}
