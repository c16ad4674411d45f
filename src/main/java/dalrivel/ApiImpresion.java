/*
 * Builds print data for a technician and folio by running an RPG program on an IBM i host, then
 * returns it as XML, JSON or HTML. Principal logs the request in a bitacora, checks the five
 * parameters, and calls llamaRPG. llamaRPG builds a request XML, gets host and schema data from
 * the connection manager, and passes them to EjecutaPrograma. For JSON, etiquetasDePara renames
 * tags from a mapping table first. For HTML, xmlToHTML picks a stylesheet by the channel stored
 * for the folio and convertXMLToHTML applies it. The final text, cut to 198 characters, is written
 * back to the bitacora with an ERROR or EXITO status.
 */
package dalrivel;

import com.ibm.as400.access.ProgramParameter;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.TransformerFactoryConfigurationError;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.json.JSONObject;
import org.json.XML;

/**
 * Clase para las etiquetas para Impresión
 */

public class ApiImpresion {
	/**
	 * Takes the text after the last dot of the class name, so "dalrivel.ApiImpresion" gives
	 * "B_ApiImpresion" as the prefix of every log line.
	 */
	private static final String HDR = "B_"+ApiImpresion.class.getName().substring(ApiImpresion.class.getName().lastIndexOf(".")+1);
	private static LoggerAdapter logger = Logger.getInstanceGrp();

	public ApiImpresion(){
	}

	/**
	 * Runs one sample request with fixed values, asking for XML output against library "QAS".
	 */
	public static void main(String args[]){
		ApiImpresion prin= new ApiImpresion();
		prin.Principal("GUI", "1313143", "25797", "XML", "QAS");
		
	}
	/**
	 * Titulo: Principal</br> </br>
	 * Parametros de entrada: 
	 * <li>Canal: canal de donde viene GUI
	 * <li>Tecnico: Numero de Tecnico
	 * <li>folioPisaPlex: Folio de pisa plex
	 * <li>tipoSalida: define el formato de salida JSON, HTML, XML
	 * <li>libreria: Ambiente a usar
	 * 
	 * Regresa  XML, JSON o HTML
	 * */
	public String Principal(String Canal, String Tecnico, String folioPisaPlex, String tipoSalida, String libreria){
		String salida = "";
		String xml = "";
		ApiGenerico bitacora = new ApiGenerico();
		String idPeticion = "";
		String estatusApi = "";
		
		try {
			// The bitacora row is written as ENPROCESO before any parameter check, so even
			// rejected calls get an idPeticion. That id is later sent to the RPG as IdUnico.
			bitacora.guardaBitApis("ImpresiApi", Canal, libreria, folioPisaPlex, "", Tecnico, "", tipoSalida, "", "", "", "", "ENPROCESO");
			idPeticion = bitacora.get_idPeticion();
						
		    // Parameters are checked in the order Canal, Tecnico, folio, tipoSalida, libreria, and
		    // only the first empty one is reported. A null argument is not equal to "", so it
		    // passes these checks.
		    if(!"".equals(Canal)){
		        if(!"".equals(Tecnico)){
		            if(!"".equals(folioPisaPlex)){
		                if(!"".equals(tipoSalida)){
		                    if(!"".equals(libreria)){
		                    	xml = llamaRPG(Canal, Tecnico, folioPisaPlex, libreria, tipoSalida, idPeticion);
		                    	
		                        // A tipoSalida other than JSON, XML or HTML still calls the RPG,
		                        // but leaves salida as "" and the request is recorded as EXITO.
		                        if("JSON".equals(tipoSalida)){
		                        	xml = etiquetasDePara(xml, libreria);
		                            JSONObject objJson = XML.toJSONObject(xml);
		        					salida = objJson.toString();
		        					System.err.println("JSON data : " + objJson);
		        					
		                        }else if("XML".equals(tipoSalida)){
		                            salida = xml;
		                            System.err.println("XML data : " + xml);
		                            
		                        }else if("HTML".equals(tipoSalida)){
		                        	salida = xmlToHTML(xml, libreria, folioPisaPlex);
		                        	System.err.println("HTML data : " + salida);
		                        }
		                    }else{
		                        salida = "ERROR: Parametro Libreria viene vacio";
		                    }
		                }else{
		                    salida = "ERROR: Parametro Tipo Salida viene vacio";
		                }
		            }else{
		                salida = "ERROR: Parametro Folio PisaPlex viene vacio";
		            }
		        }else{
		            salida = "ERROR: Parametro Tecnico viene vacio";
		        }
		    }else{
		        salida = "ERROR: Parametro Canal viene vacio";
		    }			
		} catch (Exception e) {
			e.printStackTrace();
			salida = "ERROR: Ocurrio un error, Contacte al Administrador.";
		}
		
		// The status depends only on the "ERROR" prefix. An empty XML from a failed RPG run
		// therefore still counts as EXITO.
		if(salida.startsWith("ERROR")){estatusApi = "ERROR";}else{estatusApi = "EXITO";}
		
		String salidaBD = "";
		// For example, a 250-character HTML result stores only characters 0 to 197; text of 198
		// characters or fewer is stored whole.
		if(salida.length() > 198){salidaBD = salida.substring(0, 198);}else{salidaBD = salida;}
		bitacora.actualizaBitApis(idPeticion, salidaBD, estatusApi, libreria);
		bitacora = null;
		
		return salida;
	}	

	/**
	 * Titulo: EjecutaPrograma</br> </br>
	 * Parametros de entrada: 
	 * <li>Nombre del programa
	 * <li>XML de entrada del programa
	 * <li>db2
	 * <li>DDS
	 * <li>Ip Direccion IP de Host
	 * <li>User Usuario RPG
	 * <li>Password Contrasena RPG
	 * 
	 * Regresa el ArrayList 
	 * [0] XML 
	 * [1] resp MSG de error
	 * */

	public ArrayList EjecutaPrograma(String programa,
			String xmlEntrada,String db2, String dds, String ip,String user,String pass) {
		// /* Se usa RPGManager para conectar y ejecutar el programa */
		RPGManager beanRPG = null;
		// arrResp stays empty when the connection or parameter loading fails. A caller reading
		// index 0 then gets an IndexOutOfBoundsException.
		boolean bResp = false;
		boolean bParmsOK = true;
		String xml = "";
		ArrayList arrResp = new ArrayList();
		
		// A failure building RPGManager is only logged. beanRPG then stays null, and the call to
		// openConexion400 below throws, which is caught at the end and returns the empty list.
		try{
			beanRPG = new RPGManager(ip,user,pass);
			beanRPG.addLibreria(db2);
			beanRPG.addLibreria(dds);
			logger.logInf(HDR, ".definirBaseDeDatos()_ MSG Error: "+ ip);
		}catch(Exception e){
			logger.logInf(HDR, ".definirBaseDeDatos()_ MSG Error: "+ e);
		}	
		
		// The program receives one text parameter of length 32470 holding the input XML. After the
		// run, the same parameter is read back as the output XML.
		try {
			// /* Se intenta conectar y cargar los parametros */
			if (beanRPG.openConexion400()) {
				/* Array de ProgramParameter de AS400 - usado por RPGManager*/
	            ProgramParameter[] pLista = new ProgramParameter[1];		
	            
				// /****************** Carga de parametros *****************/
	            bParmsOK &= beanRPG.addParametroTxt(pLista, xmlEntrada,32470); 
				// /**************** Fin se Carga de parametros ****************/
	            
	            
				if (bParmsOK) {
					// /* Si hay parametros se intenta ejecutar*/
					try {
						logger.logInf(HDR, ".EjecutaPrograma()_ Ejecutando programa: " + programa);
						bResp = beanRPG.runPrograma(programa, pLista);
						// /* Se obtiene el arreglo de Salida se separa en el XML */
						xml = beanRPG.as400TextToString(pLista[0]);
						
					} catch (Exception e) {
						logger.logInf(HDR, ".EjecutaPrograma()_  Error RPG: "+ e);
					}finally{
						beanRPG.closeConexion400();
					}
					// The list always gets two entries here: index 0 is the XML and index 1 an
					// error message. On failure, index 0 is "" and index 1 is the message.
					if (!bResp) {
						logger.logInf(HDR," PROGRAMA {" + programa + "} NO CORRIO");
						arrResp.add("");
						arrResp.add(" NO PUDO OBTENER EL XML");
					}else{
						arrResp.add(xml);
						arrResp.add("");
					}
				}else{
					logger.logInf(HDR," NO SE PUDO CARGAR LOS PARAMETROS");
				}
				beanRPG.closeConexion400();
			}else{
				logger.logInf(HDR," NO SE PUDO CONECTAR A SISTEMA { "+ beanRPG.getInfo()+"}");					
			}
		} catch (Exception e) {
			logger.logInf(HDR,".EjecutaPrograma() " + e);	
		} 
		return arrResp;
	}	

/**
 * Titulo: llamaRPG
 * Llama al programa RPG PX0221_API para generar un XML
 * con los datos para impresion de ordenes, quejas o mantenimiento
 */	
	public String llamaRPG(String Canal, String Tecnico, String folioPisaPlex, String libreria, String tipoSalida, String idPeticion){
		String xml = "";
		StringBuffer xmlEntrada = new StringBuffer();
		Connection conn = null;
		IConnManager conMngr = ModuloWEB.getConnMngrInstance();
		String programaRPG = "PX0221_API";
		String ip = "";
		String esquemaDB2 ="";
		String esquemaDDS ="";
		ArrayList arrResp = new ArrayList();
		String user = "";
		String pass = "";
		// The caller's Canal is overwritten with "2", so the incoming value is used only for
		// validation and the bitacora.
		Canal = "2";
		
		try{									
					// The folio is padded with '0' to width 9 by AGUtiles.lPadding. The folio,
					// technician and output type are escaped with org.json XML.escape so that
					// markup characters cannot break the request document.
					xmlEntrada.append("<Solicitud>")
								.append("<ParametrosDeSolicitud>")
									.append("<IdUnico>").append(idPeticion).append("</IdUnico>")
									.append("<Canal>").append(Canal).append("</Canal>")
									.append("<Folio>").append(XML.escape(AGUtiles.lPadding(folioPisaPlex, 9, '0'))).append("</Folio>")
									.append("<Tecnico>").append(XML.escape(Tecnico)).append("</Tecnico>")
									.append("<tipoSalida>").append(XML.escape(tipoSalida)).append("</tipoSalida>")
								.append("</ParametrosDeSolicitud>")
							  .append("</Solicitud>");
					System.err.println("XML Entrada RPG: " + xmlEntrada);
					// The host address, schemas and credentials are read from the manager after
					// getConnToBD(libreria). conn itself is used only to be closed in the finally
					// block.
					conn=conMngr.getConnToBD(libreria);
					ip=conMngr.getIPAddr();
					esquemaDB2=conMngr.getEsquemaDB2();
					esquemaDDS=conMngr.getEsquemaDDS();
					user=conMngr.getUser();
					pass=conMngr.getPassword();
					arrResp = EjecutaPrograma(programaRPG, xmlEntrada.toString(), esquemaDB2, esquemaDDS,ip,user,pass);
					
					// If EjecutaPrograma returned an empty list, this get throws. It is rethrown
					// below as a RuntimeException, which Principal turns into its generic error.
					xml =(String) arrResp.get(0);
					
		} catch (Exception e){logger.logInf(HDR, " ERROR AL LLAMAR RPG " + programaRPG);
			throw new RuntimeException(e);
		} finally{if(conn!= null){conMngr.closeConexion(conn);}}
		logger.logInf(HDR, " RESPUESTA RPG " + programaRPG + " " + xml);
		return xml;
	}
	
	/**
	 * Titulo: xmlToHTML
	 * convierte los datos de entrada a HTML y se usan los XSLT: (Impr_Ordenes.xsl, Impr_Quejas.xsl, Impr_Mantto.xsl)
	 * */
	private String xmlToHTML(String entrada, String libreria, String folioPlex) {
		Source xml	= null;
		Source xslt	= null;
		String resultado="";
		String xslOrden = "Impr_Ordenes.xsl";
		String xslQueja = "Impr_Quejas.xsl";
		String xslManto = "Impr_Mantto.xsl";
		String tipoTarea = "";		
		IConnManager conMngr = ModuloWEB.getConnMngrInstance();
		Connection conn=null;
		StringBuffer query = null;
		PreparedStatement pst=null;
		ResultSet rs = null;
		String esquemaDB2 = "";
		
		try {
			   conn = conMngr.getConnToBD(libreria);
			   esquemaDB2 = conMngr.getEsquemaDB2();
			   query = new StringBuffer();
			   // Looks up WFCANAL for the folio in WFTAGINFGR. The folio is parsed as an int, so a
			   // non-numeric folio throws NumberFormatException, is caught below, and the method
			   // returns "".
			   query.append("SELECT WFCANAL FROM ").append(esquemaDB2).append(".WFTAGINFGR")
			   		.append(" WHERE WFINGFOLIO = ?");
			   	   pst= conn.prepareStatement(query.toString());
			   	   pst.setInt(1, Integer.parseInt(folioPlex));
			   	   rs = pst.executeQuery();
				// Only the first matching row is used. With no row, tipoTarea stays "" and no
				// stylesheet is chosen.
				if (rs.next()) {
					tipoTarea = rs.getString(1).trim();
				}
			
			xml = new StreamSource(new StringReader(entrada));			
			System.err.println("Tipo de Tarea: " + tipoTarea);
			if("ORDENES".equals(tipoTarea)){
				// Stylesheets are loaded from the classpath folder /zntxsl/. A channel other than
				// ORDENES, QUEJAS or SISC_MNTO leaves xslt null.
				xslt = new StreamSource(ApiImpresion.class.getResourceAsStream("/zntxsl/" + xslOrden));
			}else if("QUEJAS".equals(tipoTarea)){
				xslt = new StreamSource(ApiImpresion.class.getResourceAsStream("/zntxsl/" + xslQueja));
			}else if("SISC_MNTO".equals(tipoTarea)){
				xslt = new StreamSource(ApiImpresion.class.getResourceAsStream("/zntxsl/" + xslManto));
			}
			resultado = convertXMLToHTML(xml, xslt);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (Exception e) {
			 e.printStackTrace();
		}finally{
			              if (rs != null) try { rs.close(); }   catch (SQLException e)  { rs = null; }
			              if (pst != null) try { pst.close(); }   catch (SQLException e)  { pst = null; }
			              if (conn != null) try { conn.close(); } catch (SQLException e) { conn = null; }
			              // Closes the classpath stream opened for the chosen stylesheet. When no
			              // stylesheet was chosen, xslt is null and this step is skipped.
			              if (xslt != null) try { ((StreamSource) xslt).getInputStream().close(); } catch (Exception e) { xslt = null; }
		}
		return resultado;
	}
	
	/**
	 * Titulo: convertXMLToHTML
	 * Recibe los elementos para conversion de XML a HTML, en este
	 * caso recibe XMLentrada y XSLT, estos dos los convierte a un HTML
	  */
	
	public String convertXMLToHTML(Source xml, Source xslt) throws IOException {
		   // Transformation errors are only printed. The method then returns whatever was written
		   // to sw, or "" if the transformer could not be built.
		   StringWriter sw = new StringWriter();
		 
		   try {
			   TransformerFactory tFactory = TransformerFactory.newInstance();
			   Transformer trasform = tFactory.newTransformer(xslt);

			   trasform.transform(xml, new StreamResult(sw));
			   System.err.println("HTML: " + sw.toString());
			   
		   } catch (TransformerConfigurationException e) {
			   e.printStackTrace();
		   } catch (TransformerFactoryConfigurationError e) {
			   e.printStackTrace();	
		   } catch (TransformerException e) {
			   e.printStackTrace();	
		   }
		 
		   return sw.toString();
		}
	
	/**
	Titulo: etiquetasDePara

	Cambia las etiquetas de XML a las que se necesitan en JSON.
	
	***/
	public String etiquetasDePara(String xml, String libreria){
		IConnManager conMngr = ModuloWEB.getConnMngrInstance();
		Connection conn = null;
		StringBuffer query = null;
		PreparedStatement pst=null;
		ResultSet rs = null;
		String esquemaDB2 = "";
		
		try {
			conn = conMngr.getConnToBD(libreria);
			esquemaDB2 = conMngr.getEsquemaDB2();
			query = new StringBuffer();
			// Each mapping row yields an origin and a destination element. For example, origin A
			// and destination B give "<etiqueta>A</etiqueta>" to be replaced by
			// "<etiqueta>B</etiqueta>".
			query.append("SELECT '<etiqueta>'||WFRETQORIG||'</etiqueta>', '<etiqueta>'||WFRETQDEST||'</etiqueta>' FROM ").append(esquemaDB2).append(".WFRDEPJSON");
			   pst = conn.prepareStatement(query.toString());
			   rs = pst.executeQuery();
			
			   while (rs.next()) {
				   // replaceAll reads the first value as a regular expression and the second as a
				   // replacement pattern, so characters such as "." or "$" in the table are
				   // interpreted. Rows apply in result order, so later rows see the text already
				   // changed by earlier ones.
				   xml = xml.replaceAll(rs.getString(1), rs.getString(2));
			   }			
		}catch (SQLException e) {
			e.printStackTrace();
		}finally{
		              if (rs != null) try { rs.close(); }   catch (SQLException e)  { rs = null; }
		              if (pst != null) try { pst.close(); }   catch (SQLException e)  { pst = null; }
		              if (conn != null) try { conn.close(); } catch (SQLException e) { conn = null; }
	    }
		return xml;
	}
	
}
