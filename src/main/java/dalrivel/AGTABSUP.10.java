package dalrivel;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;

public class AGTABSUP implements IBeanModel
{
	private static final String HDR;
	private static LoggerAdapter logger;

	private HashMap updConfigGrid(String usuario, HttpServletRequest req)
	{
		HashMap respuesta = new HashMap();
		Connection con = null;
		IConnManager conMngr = ModuloWEB.getConnMngrInstance();
		String db2 = conMngr.getEsquemaDB2();
		String resp = "";

		String search = AGUtiles.getParam(req, "hsearch");
		String sidx = AGUtiles.getParam(req, "sidx");
		String sord = AGUtiles.getParam(req, "sord");
		String filters = AGUtiles.getParam(req, "filters");
		String renglones = AGUtiles.getParam(req, "renglones");
		String page = AGUtiles.getParam(req, "pagina");
		String permutation = AGUtiles.getParam(req, "permutation");
		String statusColumnas = AGUtiles.getParam(req, "statusColumnas");
		String nombreCFG = AGUtiles.getParam(req, "hnombreCFG");

		try
		{
			con = conMngr.getConnection();
			if (con != null)
			{
				StringBuffer sbQuery = new StringBuffer();
				ArrayList arrParams = new ArrayList();

				sbQuery.append("UPDATE ").append(db2).append(".WFRCFGGRID SET (");
				sbQuery.append("WFCFTSEARH,WFCFTSIDX,WFCFTSORD,WFCFTFILTR,WFCFTROWS,WFCFTPAGE,WFCFTPERMU,WFCFTSTSCM,WFCFTNMCFG,WFCFTUSUAR,WFCFTFECHA,WFCFTADIC1)");
				sbQuery.append("=(?,?,?,?,?,?,?,?,?,?,");
				sbQuery.append("CURRENT TIMESTAMP");
				sbQuery.append(",?) WHERE WFCFTCGFUS = ? AND WFCFTNMCFG = ?");

				arrParams.add(search);
				arrParams.add(sidx);
				arrParams.add(sord);
				arrParams.add(filters);
				arrParams.add(renglones);
				arrParams.add(page);
				arrParams.add(permutation);
				arrParams.add(statusColumnas);
				arrParams.add(nombreCFG.toUpperCase().trim());
				arrParams.add(usuario.toUpperCase().trim());
				arrParams.add("V2");
				arrParams.add(usuario.toUpperCase().trim());
				arrParams.add(nombreCFG.toUpperCase().trim());

				resp = SQLStatics_sql.doUpdateMain(con, sbQuery.toString(), arrParams);

				logger.logInf(HDR, ".updConfigGrid() valores: ", arrParams);
				logger.logInf(HDR, ".updConfigGrid() resp: ", resp);

				if (!resp.startsWith("OK"))
				{
					String[] respcod;
					respcod = resp.split(":");

					int codigo = Integer.parseInt(respcod[1]);
					if (codigo < 0)
					{
						codigo = codigo * (-1);
					}
					String scodigo = String.valueOf(codigo);

					MensajesBD mensajes = new MensajesBD();
					HashMap mapa = mensajes.consultaMensajesMap("3");

					if (mapa.containsKey(scodigo))
					{
						respuesta.put("respuesta", resp);
						respuesta.put("mensaje", mapa.get(scodigo));
					} else
					{
						respuesta.put("respuesta", resp);
						respuesta.put("mensaje", mapa.get("0"));
					}

				} else
				{
					MensajesBD mensajes = new MensajesBD();
					HashMap mapa = mensajes.consultaMensajesMap("1");

					respuesta.put("respuesta", resp);
					respuesta.put("mensaje", mapa.get("1004"));
				}
			} else
			{
				logger.logInf(HDR, ".updConfigGrid()_ Error de Conexion_: Sin Conexión a la Base de Datos");
			}
		}
		catch (Exception ex)
		{
			logger.logInf(HDR, ".updConfigGrid()_ Exception_:", ex);
			ex.printStackTrace();
		}
		finally
		{
			if (con != null)
			{
				conMngr.closeConexion(con);
			}
		}
		return respuesta;
	}

	public ArrayList getConfGrid(String usuario, String filtroCMB)
	{
		Connection con = null;
		IConnManager conMngr = ModuloWEB.getConnMngrInstance();
		String db2 = conMngr.getEsquemaDB2();
		ArrayList arrContenedor = new ArrayList();
		try
		{
			con = conMngr.getConnection();
			if (con != null)
			{
				StringBuffer sbQuery = new StringBuffer();
				sbQuery.append("SELECT WFCFTSEARH, WFCFTSIDX, WFCFTSORD, WFCFTFILTR, WFCFTROWS, WFCFTPAGE, WFCFTPERMU, WFCFTSTSCM FROM ").append(db2).append(".WFRCFGGRID ");
				sbQuery.append("WHERE WFCFTCGFUS = ? AND WFCFTNMCFG = ? AND WFCFTADIC1 = ?");

				logger.logInf(HDR, ".getConfGrid()_ Query_: ", sbQuery);
				logger.logInf(HDR, ".getConfGrid()_ usuario_: ", usuario);
				logger.logInf(HDR, ".getConfGrid()_ filtro_: ", filtroCMB);

				SQLStatics.doQuery(con, sbQuery.toString(), arrContenedor, true, usuario, filtroCMB, "V2");

				logger.logInf(HDR, ".getConfGrid()_ CONFIGURACION_: ", arrContenedor);
			} else
			{
				logger.logInf(HDR, ".getConfGrid()_ Error de Conexion_: Sin Conexión a la Base de Datos");
			}
		}
		catch (Exception ex)
		{
			logger.logInf(HDR, ".getCopeBase()_ Exception_:", ex);
		}
		finally
		{
			if (con != null)
			{
				conMngr.closeConexion(con);
			}
		}
		return arrContenedor;
	}

	private HashMap deleteConfigGrid(String usuario, HttpServletRequest req)
	{
		HashMap respuesta = new HashMap();
		Connection con = null;
		IConnManager conMngr = ModuloWEB.getConnMngrInstance();
		String db2 = conMngr.getEsquemaDB2();
		String resp = "";

		String nombreCFG = AGUtiles.getParam(req, "hnombreCFG");

		try
		{
			con = conMngr.getConnection();
			if (con != null)
			{
				StringBuffer sbQuery = new StringBuffer();
				StringBuffer sbwhere = new StringBuffer();
				ArrayList arrParams = new ArrayList();

				arrParams.add(usuario.toUpperCase().trim());
				if (!"".equals(nombreCFG))
				{
					sbwhere.append(" AND WFCFTNMCFG = ? AND WFCFTADIC1 = ?");
					arrParams.add(nombreCFG);
					arrParams.add("V2");
				}

				sbQuery.append("DELETE FROM ").append(db2).append(".WFRCFGGRID WHERE WFCFTCGFUS = ? ").append(sbwhere);

				logger.logInf(HDR, ".deleteConfigGrid() QUERY: ", sbQuery);
				logger.logInf(HDR, ".deleteConfigGrid() valores: ", arrParams);

				resp = SQLStatics_sql.doUpdateMain(con, sbQuery.toString(), arrParams);

				logger.logInf(HDR, ".deleteConfigGrid() resp: ", resp);

				if (!resp.startsWith("OK"))
				{
					String[] respcod;
					respcod = resp.split(":");

					int codigo = Integer.parseInt(respcod[1]);
					if (codigo < 0)
					{
						codigo = codigo * (-1);
					}
					String scodigo = String.valueOf(codigo);

					MensajesBD mensajes = new MensajesBD();
					HashMap mapa = mensajes.consultaMensajesMap("3");

					if (mapa.containsKey(scodigo))
					{
						respuesta.put("respuesta", resp);
						respuesta.put("mensaje", mapa.get(scodigo));
					} else
					{
						respuesta.put("respuesta", resp);
						respuesta.put("mensaje", mapa.get("0"));
					}

				} else
				{
					MensajesBD mensajes = new MensajesBD();
					HashMap mapa = mensajes.consultaMensajesMap("1");

					respuesta.put("respuesta", resp);
					respuesta.put("mensaje", mapa.get("1004"));
				}
			} else
			{
				logger.logInf(HDR, ".deleteConfigGrid()_ Error de Conexion_: Sin Conexión a la Base de Datos");
			}
		}
		catch (Exception ex)
		{
			logger.logInf(HDR, ".deleteConfigGrid()_ Exception_:", ex);
			ex.printStackTrace();
		}
		finally
		{
			if (con != null)
			{
				conMngr.closeConexion(con);
			}
		}
		return respuesta;
	}

	public String getColorEstado(String estado)
	{
		StringBuffer sbQuery = new StringBuffer();
		StringBuffer sbResp = new StringBuffer();
		Connection con = null;
		IConnManager conMngr = ModuloWEB.getConnMngrInstance();
		String db2 = conMngr.getEsquemaDB2();
		try
		{
			con = conMngr.getConnection();
			if (con != null)
			{
				sbQuery.append("SELECT WFFILLER01 ").append(" FROM ").append(db2).append(".WFESTADO WHERE WFESTADO=? ");
				SQLStatics.doQuery(con, sbQuery.toString(), sbResp, true, estado);
				logger.logInf(HDR, ".getColorEstado()_ COLOR DE ESTADO: ", sbResp);
			} else
			{
				logger.logInf(HDR, ".getColorEstado()_ Error de Conexion_: Sin Conexi\u00c3\u00b3n a la Base de Datos");
			}
		}
		catch (Exception ex)
		{
			logger.logInf(HDR, ".getColorEstado()_ Exception_:", ex);
		}
		finally
		{
			if (con != null)
			{
				conMngr.closeConexion(con);
			}
		}
		return sbResp.toString();
	}

	public ArrayList getNomFiltros(String usuario)
	{
		ArrayList arrContenedor = new ArrayList();
		Connection con = null;
		IConnManager conMngr = ModuloWEB.getConnMngrInstance();
		String db2 = conMngr.getEsquemaDB2();
		try
		{
			con = conMngr.getConnection();
			if (con != null)
			{
				StringBuffer sbQuery = new StringBuffer();
				sbQuery.append("SELECT WFCFTNMCFG, WFCFTNMCFG FROM ").append(db2).append(".WFRCFGGRID WHERE WFCFTCGFUS = ? AND WFCFTADIC1 = ? ORDER BY WFCFTFECHA DESC");
				SQLStatics.doQuery(con, sbQuery.toString(), arrContenedor, true, usuario, "V2");
			} else
			{
				logger.logInf(HDR, ".getCentros()_ Error de Conexion_: Sin Conexión a la Base de Datos");
			}
		}
		catch (Exception ex)
		{
			logger.logInf(HDR, ".getCentros()_ Exception_:", ex);
		}
		finally
		{
			if (con != null)
			{
				conMngr.closeConexion(con);
			}
		}
		return arrContenedor;
	}

	public ArrayList getEstadoOT(ArrayList OT)
	{
		ArrayList arrContenedor = new ArrayList();
		StringBuffer sbQuery = new StringBuffer();
		Connection con = null;
		IConnManager conMngr = ModuloWEB.getConnMngrInstance();
		String db2 = conMngr.getEsquemaDB2();
		int x = 0;
		try
		{
			con = conMngr.getConnection();
			if (con != null)
			{
				sbQuery.append("SELECT A.WFDESCRIP, A.WFFILLER01, ");

				sbQuery.append("(SELECT WFTECTID  FROM ").append(db2).append(".WFTASIGINI, ").append(db2).append(".WFECTECN ");
				sbQuery.append("WHERE WFTCMPONIR = WFPATNIRTE AND WFPATFOLOT = WFINGFOLIO) AS IDTECNICO, ");

				sbQuery.append("(SELECT CONCAT(CONCAT(CONCAT(WFTECNOM,' '), CONCAT(WFTECAPP,' ')) , WFTECAPM) FROM ").append(db2);
				sbQuery.append(".WFTASIGINI, ").append(db2).append(".WFECTECN WHERE WFTCMPONIR = WFPATNIRTE AND WFPATFOLOT =WFINGFOLIO) AS NOMBRETEC, ");

				sbQuery.append(" WFINGSTATU, ");

				sbQuery.append("(SELECT WFTCMPONIR  FROM ").append(db2).append(".WFTASIGINI, ").append(db2).append(".WFECTECN ");
				sbQuery.append("WHERE WFTCMPONIR = WFPATNIRTE AND WFPATFOLOT = WFINGFOLIO) AS nirTECNICO, ");

				sbQuery.append(" WFINGFOLIO FROM ").append(db2).append(".WFTAGINFGR, ").append(db2).append(".WFESTADO A ");
				sbQuery.append(" WHERE  A.WFESTADO = WFINGSTATU AND WFINGFOLIO IN ( ");

				// One placeholder per order number
				for (x = 0; x < OT.size(); x++)
				{
					if (x == 0)
					{
						sbQuery.append(" ? ");
					} else
					{
						sbQuery.append(" ,? ");
					}
				}

				sbQuery.append(" ) ");

				SQLStatics.doQueryMain(con, sbQuery.toString(), arrContenedor, true, OT);
				logger.logInf(new StringBuffer("sbQuery ").append(sbQuery).append(" arrContenedor ").append(arrContenedor).toString());
				return arrContenedor;
			} else
			{
				logger.logInf(HDR, ".getEstadoOT()_ Error de Conexion_: Sin Conexión a la Base de Datos");
			}
		}
		catch (Exception ex)
		{
			logger.logInf(HDR, ".getEstadoOT()_ Exception_:", ex);
		}
		finally
		{
			if (con != null)
			{
				conMngr.closeConexion(con);
			}
		}
		return arrContenedor;
	}

	public static String getIDTECNICO(Connection con, String db2, String idTec)
	{
		StringBuffer sbQuery = new StringBuffer();
		StringBuffer sbNir = new StringBuffer();
		sbQuery.append("SELECT WFTECTID FROM ");
		sbQuery.append(db2);
		sbQuery.append(".WFECTECN WHERE WFTCMPONIR = ? ");
		SQLStatics.doQuery(con, sbQuery.toString(), sbNir, true, idTec.toUpperCase());
		return sbNir.toString();
	}

	public static String getUsrfirmado(Connection con, String db2, String usuario)
	{
		StringBuffer sbQuery = new StringBuffer();
		StringBuffer sbNir = new StringBuffer();
		sbQuery.append("SELECT WFTECTID FROM ");
		sbQuery.append(db2);
		sbQuery.append(".WFECTECN WHERE WFTECUSR = ? ");
		SQLStatics.doQuery(con, sbQuery.toString(), sbNir, true, usuario);
		return sbNir.toString();
	}


	public String ValFgoTecnico(String idTecnico)
	{
		String resp = "";
		Connection con = null;
		IConnManager conMngr = ModuloWEB.getConnMngrInstance();
		String db2 = conMngr.getEsquemaDB2();
		String valor = "0";
		try
		{
			con = conMngr.getConnection();
			if (con != null)
			{
				StringBuffer sbQuery = new StringBuffer();
				StringBuffer sbContenedor = new StringBuffer();
				sbQuery.append("SELECT  WFINGFOLIO, WFINGCPTOS, WFFPTOPRIO FROM ").append(db2).append(".WFTAGINFGR, ").append(db2).append(".WFTASIGINI, ").append(db2).append(".WFTFOLIPTO ");
				sbQuery.append(" WHERE WFINGFOLIO=WFPATFOLOT AND WFPATNIRTE =(SELECT WFTCMPONIR FROM ").append(db2).append(".WFECTECN  WHERE WFTECTID= ?) ");
				sbQuery.append(" AND WFINGFOLIO=WFFPTOFOLI AND WFFPTOPRIO != ? AND WFPATFHCOM=CURRENT DATE");
				SQLStatics.doQuery(con, sbQuery.toString(), sbContenedor, true, idTecnico, valor);
				resp = sbContenedor.toString();
			} else
			{
				logger.logInf(HDR, ".ValFgoTecnico()_ Error de Conexion_: Sin Conexión a la Base de Datos");
			}
		}
		catch (Exception ex)
		{
			logger.logInf(HDR, ".ValFgoTecnico()_ Exception_:", ex);
		}
		finally
		{
			if (con != null)
			{
				conMngr.closeConexion(con);
			}
		}
		return resp;
	}

	public String getNirTecnico(String Nir)
	{
		String resp = "";
		Connection con = null;
		IConnManager conMngr = ModuloWEB.getConnMngrInstance();
		String db2 = conMngr.getEsquemaDB2();
		try
		{
			con = conMngr.getConnection();
			if (con != null)
			{
				StringBuffer sbQuery = new StringBuffer();
				StringBuffer sbContenedor = new StringBuffer();

				sbQuery.append("SELECT " + "WFTECTID FROM ").append(db2).append(".WFECTECN WHERE WFTCMPONIR = ? ");
				SQLStatics.doQuery(con, sbQuery.toString(), sbContenedor, true, Nir);
				resp = sbContenedor.toString();
			} else
			{
				logger.logInf(HDR, ".Nir()_ Error de Conexion_: Sin Conexión a la Base de Datos");
			}
		}
		catch (Exception ex)
		{
			logger.logInf(HDR, ".Nir()_ Exception_:", ex);
		}
		finally
		{
			if (con != null)
			{
				conMngr.closeConexion(con);
			}
		}
		logger.logInf(HDR, "Respuesta :", resp);
		return resp;
	}


}
