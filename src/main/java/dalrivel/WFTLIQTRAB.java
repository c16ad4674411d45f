/*
 * Records settlement codes and comments against a work-order folio and returns the catalogues a
 * form needs to show them. initCall opens a pooled connection and hands it, with the DB2 and DDS
 * schema names, to doAction. doAction reads the request, optionally looks up the technician and
 * the signing user, and for category ALTA either inserts a WFTLIQUIDA row or updates the existing
 * one. After a successful write it stamps WFTAGINFGR for the same folio. insertaLiq runs the same
 * insert-or-update-then-stamp sequence on a connection it opens itself, after translating estado
 * and calificador. getDatosConsTec and getDatosUsuario also manage their own connections, while
 * the remaining methods work on the caller's connection.
 */
package dalrivel;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class WFTLIQTRAB implements IBeanModel {
	/**
	 * Log tag built from the simple class name after the last dot, giving "B_WFTLIQTRAB".
	 */
	private static final String HD = "B_"+WFTLIQTRAB.class.getName().substring(WFTLIQTRAB.class.getName().lastIndexOf(".")+1);
	private static LoggerAdapter log = Logger.getInstanceGrp();
	public static final int MUESTRA = 20;
	/**
	 * Set from the request at the start of each doAction call, then read during that call for
	 * logging and for the signing-user lookup.
	 */
	private String usuario;
	public WFTLIQTRAB() {
		super();
	}
	/**
	 * The finally block hands the connection back through closeConexion even when doAction throws,
	 * but only if one was obtained. Exceptions still propagate to the caller.
	 */
	public Object initCall(HttpServletRequest request, HttpServletResponse response) throws Exception {
		Connection con = null;
		IConnManager conMngr = ModuloWEB.getConnMngrInstance();
		try {
			con = conMngr.getConnection();
			return doAction(con, conMngr.getEsquemaDB2(), conMngr.getEsquemaDDS(), request);
		} finally {
			if (con!=null){
				conMngr.closeConexion(con);
			}
		}
	}
	/**
	 * Validar usuario, consultar datos, validar existencia, insertar o actualizar datos
	 * @param con
	 * @param esquemaDB2
	 * @param dds
	 * @param req
	 * @return
	 */
	public Object doAction(Connection con,String esquemaDB2,String dds, HttpServletRequest req){
		HashMap<String, Object> hmInfo = new HashMap<String, Object>();
		boolean valida;
		usuario = AGUtiles.getUsuario(req);
		log.logInf(HD, new StringBuffer(".doAction()_USUARIO -------------").append(this.usuario).toString());
    	log.logInf(HD, ".doAction()_------------------------------------------------");
        log.logInf(HD, ".doAction()_ request:", req.getQueryString());
        
        // Unlike the other parameters, categoria is not upper-cased, so the ALTA test below is
        // case-sensitive and a value such as "alta" skips the write.
        String categoria = AGUtiles.getParam(req, "categoria");
        String tecnico = AGUtiles.getParam(req, "tecnico").toUpperCase();
        String folioot = AGUtiles.getParam(req, "folioot").toUpperCase();
        String codliquidacion = AGUtiles.getParam(req, "codliquidacion").toUpperCase();
        String codfalla = AGUtiles.getParam(req, "codfalla").toUpperCase(); 
        String codcausa = AGUtiles.getParam(req, "codcausa").toUpperCase(); 
        String codxxxx = AGUtiles.getParam(req, "codxxxx").toUpperCase();
        // expDes and expTrab are passed on unchanged here; insertaDatos and updDatos keep only
        // their last seven characters.
        String expDes = AGUtiles.getParam(req, "expDes").toUpperCase();
        String expTrab = AGUtiles.getParam(req, "expTrab").toUpperCase();
        String estado = AGUtiles.getParam(req, "estado").toUpperCase();
        String calificador = AGUtiles.getParam(req, "calificador").toUpperCase();
        
        log.logInf(HD, new StringBuffer(".categoria----->").append(categoria).toString());
        log.logInf(HD, new StringBuffer(".tecnico----->").append(tecnico).toString());
        log.logInf(HD, new StringBuffer(".folioot----->").append(folioot).toString());
        log.logInf(HD, new StringBuffer(".codliquidacion----->").append(codliquidacion).toString());
        log.logInf(HD, new StringBuffer(".codfalla----->").append(codfalla).toString());
        log.logInf(HD, new StringBuffer(".codcausa----->").append(codcausa).toString());
        log.logInf(HD, new StringBuffer(".codxxxx----->").append(codxxxx).toString());
        
        // The DATOS entry is added only when a technician id was sent, so consumers must allow for
        // the key being absent.
        if(!"".equals(tecnico)){
        	hmInfo.put("DATOS",getDatosConsulta(con,esquemaDB2,tecnico,usuario)); 
        }
        
        // validaExistencia returns true when the folio has no settlement row yet, so true leads to
        // an insert and false to an update.
        if(categoria.equals("ALTA")){
	        valida =  validaExistencia(con, esquemaDB2, folioot, codliquidacion, codfalla, codcausa, codxxxx);
	        log.logInf(HD, new StringBuffer(".validaExistencia---->").append(valida).toString());
	        if(valida){
	        	hmInfo.put("respuestaSQL",insertaDatos(con, esquemaDB2, folioot, codliquidacion, codfalla, codcausa, codxxxx, expDes, expTrab, estado, calificador));
	        	// The timestamp step runs only when the write result starts with "OK". Its own
	        	// result then replaces respuestaSQL, so the client sees the outcome of the last
	        	// step that ran.
	        	if(hmInfo.get("respuestaSQL").toString().startsWith("OK")){
	        		hmInfo.put("respuestaSQL",updfechaliquidacion(con, esquemaDB2, folioot));
	        	}
	        }else{
	        	hmInfo.put("respuestaSQL",updDatos(con, esquemaDB2, folioot, codliquidacion, codfalla, codcausa, codxxxx, expDes, expTrab, estado, calificador));
	        	if(hmInfo.get("respuestaSQL").toString().startsWith("OK")){
	        		hmInfo.put("respuestaSQL",updfechaliquidacion(con, esquemaDB2, folioot));
	        	}
	        }
		}
        // These four catalogues are read from the DDS schema on every call, whether or not a write
        // took place.
        hmInfo.put("categoria", categoria);
        hmInfo.put("tipoFalla", obtieneTipoFalla(con, dds));
	    hmInfo.put("codCausa", obtieneCodCausa(con, dds));
	    hmInfo.put("accTomada", obtieneAccionTomada(con, dds));
	    hmInfo.put("codLiquida", obtieneCodLiquidacion(con, dds));

		
		return hmInfo;
	}
	/**
	 * Obtiene los datos del tecnico y del usuario que firma
	 * @param con
	 * @param esquemaDB2
	 * @param tecnico
	 * @param usuario
	 * @return
	 */
	public ArrayList getDatosConsulta(Connection con, String esquemaDB2, String tecnico, String usuario){
		// Returns seven positions: the technician's three name columns, followed by the four
		// columns from usrFirmado (id and three name parts).
		ArrayList arr = new ArrayList();
		ArrayList arraux = new ArrayList();
		ArrayList arraux2 = new ArrayList();
		StringBuffer sbQuery = new StringBuffer();
		sbQuery.append("SELECT WFTECNOM, WFTECAPP, WFTECAPM FROM ").append(esquemaDB2).append(".WFECTECN ").append("WHERE WFTECTID=? ");
		SQLStatics.doQuery(con, sbQuery.toString(), arr, true, tecnico);
		// Blank padding keeps the positions fixed. For an unknown technician and a known user the
		// result is ["", "", "", id, name, surname1, surname2], so the signer always starts at
		// index 3.
		if (arr.isEmpty()){
			arraux.add("");
			arraux.add("");
			arraux.add("");
		}
		else{
			// This takes the first row list from the query result and appends to it in place
			// below.
			arraux = (ArrayList)arr.get(0);
			log.logInf(HD, ".getDatosConsulta()_ Busqueda General", sbQuery);
		}
		arraux2 = usrFirmado(con,esquemaDB2,usuario);
		// usrFirmado returns four blanks rather than an empty list when the user is not found, so
		// this branch runs whenever it returns normally.
		if(!arraux2.isEmpty()){
			arraux.addAll(arraux2);
		}
		return arraux;
	}
	/**
	 * Obtiene los datos del tecnico
	 * @param tecnico
	 * @return
	 */
	public ArrayList getDatosConsTec(String tecnico){
		// Opens and closes its own connection. It returns an empty list (no blanks) when there is
		// no connection, no matching row, or an exception, which is logged and not rethrown.
		ArrayList arr = new ArrayList();
		ArrayList arraux = new ArrayList();
		String db2;
		Connection con = null;
		IConnManager conMngr = ModuloWEB.getConnMngrInstance();
		db2 = conMngr.getEsquemaDB2();
		try{
			con = conMngr.getConnection();
			if (con!=null){
				StringBuffer sbQuery = new StringBuffer();
				sbQuery.append("SELECT WFTECNOM, WFTECAPP, WFTECAPM FROM ").append(db2).append(".WFECTECN ").append("WHERE WFTECTID=? ");
				SQLStatics.doQuery(con, sbQuery.toString(), arr, true, tecnico);
				if (arr.size()>0){
					arraux = (ArrayList)arr.get(0);
				}
			}else{
				log.logInf(HD, ".getDatosConsTec()_ Error de Conexion_: Sin Conexi\u00f3n a la Base de Datos");
			}
		}catch (Exception ex) {
			log.logInf(HD, ".getDatosConsTec()_ Exception_:", ex);
		} finally{
			if (con!=null){
				conMngr.closeConexion(con);
			}
		}
		return arraux;
	}
	/**
	 * Obtiene los datos del tecnico que firma, o campos vacios si no existe
	 * @param con
	 * @param esquemaDB2
	 * @param usuario
	 * @return
	 */
	public ArrayList usrFirmado (Connection con, String esquemaDB2, String usuario){
		// Looks the technician up by login (WFTECUSR) rather than by id, and keeps only the first
		// matching row. Returning four blanks on a miss lets getDatosConsulta rely on fixed
		// positions.
		ArrayList arr = new ArrayList();
		ArrayList arraux = new ArrayList();
		StringBuffer sbQuery = new StringBuffer(100);
		sbQuery.append("SELECT WFTECTID, WFTECNOM, WFTECAPP, WFTECAPM FROM ").append(esquemaDB2).append(".WFECTECN ").append("WHERE WFTECUSR=? ");
		SQLStatics.doQuery(con, sbQuery.toString(), arr,true,usuario);
		if (!arr.isEmpty()){
			arraux = (ArrayList)arr.get(0);
		}
		else{
			arraux.add("");
			arraux.add("");
			arraux.add("");
			arraux.add("");
		}
		log.logInf(HD, ".usrFirmado()_ ", sbQuery);
		return arraux;
	}
	/**
	 * Obtiene los datos del tecnico que firma
	 * @param usuario
	 * @return
	 */
	public ArrayList getDatosUsuario(String usuario){
		// Same query as usrFirmado, but on a connection opened here. It returns an empty list
		// rather than four blanks when nothing is found or an error occurs.
		ArrayList arr = new ArrayList();
		ArrayList arraux = new ArrayList();
		String db2;
		Connection con = null;
		IConnManager conMngr = ModuloWEB.getConnMngrInstance();
		db2 = conMngr.getEsquemaDB2();
		try{
			con = conMngr.getConnection();
			if (con!=null){
				StringBuffer sbQuery = new StringBuffer();
				sbQuery.append("SELECT WFTECTID, WFTECNOM, WFTECAPP, WFTECAPM FROM ").append(db2).append(".WFECTECN ").append("WHERE WFTECUSR=? ");
				SQLStatics.doQuery(con, sbQuery.toString(), arr, true, usuario);
				if (arr.size()>0){
					arraux = (ArrayList)arr.get(0);
				}
			}else{
				log.logInf(HD, ".getDatosUsuario()_ Error de Conexion_: Sin Conexi\u00f3n a la Base de Datos");
			}
		}catch (Exception ex) {
			log.logInf(HD, ".getDatosUsuario()_ Exception_:", ex);
		} finally{
			if (con!=null){
				conMngr.closeConexion(con);
			}
		}
		return arraux;
	}
	/**
	 * Validar si la descripci?n existe
	 * @param con
	 * @param esquemaDB2
	 * @param descr
	 * @param descrOld
	 * @return
	 */
	public String validaExistCambios(Connection con,String esquemaDB2, String descr, String descrOld){
		// Returns "EXISTE DESCRIPCION" only when the description has changed and a WFTTPOTECN row
		// with the new value exists. When descr equals descrOld no query runs and the result is
		// "". Both strings must be non-null because of the equals call.
		StringBuffer sbExiste = new StringBuffer();
		StringBuffer sbQry = new StringBuffer();
		StringBuffer sbResult = new StringBuffer();
		StringBuffer sbFiltro = new StringBuffer();
		sbQry.append("SELECT WFTTTDESCR FROM ").append(esquemaDB2).append(".WFTTPOTECN ");
		// The WHERE clause is appended only in this branch, so the query is never run without a
		// filter.
		if(!descr.equals(descrOld)){			
			sbFiltro.append("WHERE WFTTTDESCR = ?  ");
			sbQry = sbQry.append(sbFiltro.toString());
			SQLStatics.doQuery(con, sbQry.toString(), sbResult, true, descr);
		}
		if(sbResult.length()>0){
			sbExiste.append("EXISTE DESCRIPCION");
		}
		return sbExiste.toString();
	}
	/**
	 * Valida si existe el FolioOT ligado a la liquidacion e informaci?n complementaria
	 * @param con
	 * @param esquemaDB2
	 * @param folioot
	 * @param codliquidacion
	 * @param codfalla
	 * @param codcausa
	 * @param codxxxx
	 * @return
	 */
	public static boolean validaExistencia(Connection con,String esquemaDB2,
			String folioot, String codliquidacion, String codfalla, String codcausa,
			String codxxxx) {
		// The lookup is keyed on the folio alone. Any existing row for that folio yields false,
		// meaning update rather than insert.
		StringBuffer sbQry = new StringBuffer();
		ArrayList arrParams = new ArrayList();
		ArrayList arrContenido = new ArrayList();
		boolean resp = false;
		arrParams.add(folioot);
		sbQry.append("SELECT WFLITCOD01, WFLITCOD02, WFLITCOD03, WFLITCOD04 FROM ").append(esquemaDB2)
		     .append(".WFTLIQUIDA WHERE WFLITFOLOT = ?  ");
		SQLStatics.doQueryMain(con, sbQry.toString(), arrContenido, true, arrParams);
		log.logInf(HD, ".validaExistencia()_ sbQry: ", sbQry);
		if(arrContenido.isEmpty()){
			resp = true;
		}
		return resp;		
	}
	/**
	 * Inserta informacion complementaria, codigos de liquidaci?n y comentarios del t?cnico liquidador
	 * @param con
	 * @param esquemaDB2
	 * @param folioot
	 * @param codliquidacion
	 * @param codfalla
	 * @param codcausa
	 * @param codxxxx
	 * @param expDes
	 * @param expTrab
	 * @param estado
	 * @param calificador
	 * @return
	 */
	public String insertaDatos(	Connection con,String esquemaDB2, String folioot, String codliquidacion, String codfalla,
			String codcausa, String codxxxx, String expDes, String expTrab, String estado, String calificador){
		String resp = "";
		StringBuffer sbInsert = new StringBuffer();
		ArrayList arrParams = new ArrayList();
		log.logInf(HD, new StringBuffer(".insertaDatos EXPEDIENTE DESTINO-------> ").append(expTrab).toString());
		// The placeholders bind in column order: folio, destination and work file numbers, the
		// four codes, ADI01 from estado, ADI02 from calificador, and ADI03 fixed at "1".
		// WFLITFECLI takes the database's current timestamp.
		sbInsert.append("INSERT INTO ").append(esquemaDB2)
		.append(".WFTLIQUIDA (WFLITFOLOT, WFLITEXDES , WFLITEXTRA ,WFLITCOD01, WFLITCOD02, WFLITCOD03, WFLITCOD04, WFLITADI01, WFLITADI02, WFLITFECLI, WFLITADI03) ")
		.append(" VALUES (?,?,?,?,?,?,?,?,?,CURRENT TIMESTAMP,?)");
		arrParams.add(folioot);
		// Longer values keep only their last seven characters. For example "ABC12345678" (11
		// characters) gives substring(4, 11) = "2345678", while values of seven characters or
		// fewer pass through unchanged.
		if(expDes.length()>7){
			arrParams.add(!expDes.equals("")?expDes.substring(expDes.length()-7, expDes.length()): expDes);
		}else{
			arrParams.add(expDes);
		}
		if(expTrab.length()>7){
			arrParams.add(!expTrab.equals("")?expTrab.substring(expTrab.length()-7, expTrab.length()): expTrab);
		}else{
			arrParams.add(expTrab);
		}
		arrParams.add(codliquidacion);
		arrParams.add(codfalla);
		arrParams.add(codcausa);
		arrParams.add(codxxxx);
		arrParams.add(estado);
		arrParams.add(calificador);
		arrParams.add("1");
		log.logInf(HD, new StringBuffer(".insertaDatos sbInsert------->").append(sbInsert).toString());
		log.logInf(HD, new StringBuffer(".insertaDatos arrParams--->").append(arrParams).toString());
		// The returned string comes from SQLStatics; callers treat a leading "OK" as success.
		resp = SQLStatics.doUpdateMain(con, sbInsert.toString(), arrParams);
		log.logInf(HD, new StringBuffer(".insertaDatos resp--->").append(resp).toString());
		log.logInf(HD, new StringBuffer(".insertaDatos sbInsert resp: -------> ").append(resp).toString());
		return resp;		
	}
	/**
	 * Actualiza informaci?n complementaria, codigos de liquidaci?n y comentarios del t?cnico liquidador
	 * @param con
	 * @param esquemaDB2
	 * @param folioot
	 * @param codliquidacion
	 * @param codfalla
	 * @param codcausa
	 * @param codxxxx
	 * @param expDes
	 * @param expTrab
	 * @param estado
	 * @param calificador
	 * @return
	 */
	public String updDatos(	Connection con,String esquemaDB2, String folioot, String codliquidacion, String codfalla,
			String codcausa, String codxxxx, String expDes, String expTrab, String estado, String calificador){
		String resp = "";
		StringBuffer sbUpd = new StringBuffer();
		ArrayList arrParams = new ArrayList();
		// Parameters are added in SET order, with the folio last for the WHERE clause. The
		// settlement timestamp is reset to now on every update, and all rows with that folio are
		// changed.
		sbUpd.append("UPDATE ").append(esquemaDB2)
			 .append(".WFTLIQUIDA SET WFLITEXDES = ?, WFLITEXTRA = ?, WFLITCOD01 = ?, WFLITCOD02 = ?, WFLITCOD03 = ?, WFLITCOD04 = ?, WFLITFECLI = CURRENT TIMESTAMP, WFLITADI01 = ?, WFLITADI02 = ?, WFLITADI03 = ? ")
			 .append(" WHERE WFLITFOLOT = ?");
		// Same last-seven-characters trimming as insertaDatos, so an inserted row and an updated
		// row store identical values.
		if(expDes.length()>7){
			arrParams.add(!expDes.equals("")?expDes.substring(expDes.length()-7, expDes.length()): expDes);
		}else{
			arrParams.add(expDes);
		}
		if(expTrab.length()>7){
			arrParams.add(!expTrab.equals("")?expTrab.substring(expTrab.length()-7, expTrab.length()): expTrab);
		}else{
			arrParams.add(expTrab);
		}
		arrParams.add(codliquidacion);
		arrParams.add(codfalla);
		arrParams.add(codcausa);
		arrParams.add(codxxxx);
		arrParams.add(estado);
		arrParams.add(calificador);
		arrParams.add("1");
		arrParams.add(folioot);
		log.logInf(HD, new StringBuffer(".updDatos sbUpd------->").append(sbUpd).toString());
		log.logInf(HD, new StringBuffer(".updDatos arrParams--->").append(arrParams).toString());
		resp = SQLStatics.doUpdateMain(con, sbUpd.toString(), arrParams);		
		log.logInf(HD, new StringBuffer(".updDatos resp--->").append(resp).toString());
		return resp;		
	}
	/**
	 * Actualiza la fecha en que se realiza la liquidaci?n del t?cnico
	 * @param con
	 * @param esquemaDB2
	 * @param folioot
	 * @return
	 */
	public String updfechaliquidacion(	Connection con,String esquemaDB2, String folioot){
		String resp = "";
		StringBuffer sbUpd = new StringBuffer();
		ArrayList arrParams = new ArrayList();
		// Stamps the completion time on the WFTAGINFGR record for the folio. It runs only after a
		// successful insert or update of the settlement row.
		sbUpd.append("UPDATE ").append(esquemaDB2)
			 .append(".WFTAGINFGR SET WFINGFCOMP = CURRENT TIMESTAMP")
			 .append(" WHERE WFINGFOLIO = ?");
			     
		arrParams.add(folioot);
		resp = SQLStatics.doUpdateMain(con, sbUpd.toString(), arrParams);
		log.logInf(HD, new StringBuffer(".updfechaliquidacion resp--->").append(resp).toString());
		return resp;		
	}
	/**
	 * Inserta codigos de liquidaci?n y comentarios
	 * @param folioot
	 * @param codliquidacion
	 * @param codfalla
	 * @param codcausa
	 * @param codxxxx
	 * @param expDesp
	 * @param expTrab
	 * @param estado
	 * @param calificador
	 * @param libreria
	 * @return
	 */
	public String insertaLiq ( String folioot, String codliquidacion, String codfalla, 
			String codcausa, String codxxxx, String expDesp, String expTrab, 
			String estado, String calificador, String libreria){
		// The connection comes from getConnToBD for the given library, but the table schema still
		// comes from getEsquemaDB2.
		Connection con = null;
		IConnManager conMngr = ModuloWEB.getConnMngrInstance();
		String respuesta = "";
		String db2;
		boolean valida = false;
		StringBuffer sbQuery = new StringBuffer();
		StringBuffer EstActual = new StringBuffer();
		StringBuffer CalActual = new StringBuffer();
		
		try{
			con = conMngr.getConnToBD(libreria);
			db2 = conMngr.getEsquemaDB2();
			if(con!=null){
				// A non-blank estado is translated to its WFESTADNIR value, read into EstActual.
				// If estado is blank or has no match, the buffer stays empty and "" is stored in
				// ADI01.
				if(!estado.equals("")){
					sbQuery.append("SELECT WFESTADNIR FROM ").append(db2).append(".WFESTADO WHERE WFESTADO = ? ");
					SQLStatics.doQuery(con, sbQuery.toString(), EstActual, true, estado);
					log.logInf(HD, new StringBuffer("EstActual---->").append(EstActual).toString());
				}
				if(!calificador.equals("")){
					// The buffer is cleared first because the estado query may already have filled
					// it. Without this, the calificador SQL would be appended to the previous
					// statement.
					sbQuery.setLength(0);
					sbQuery.append("SELECT WFCALIFNIR FROM ").append(db2).append(".WFCALIFICA WHERE WFCALIFICA = ? ");
					SQLStatics.doQuery(con, sbQuery.toString(), CalActual, true, calificador);
					log.logInf(HD, new StringBuffer("CalActual---->").append(CalActual).toString());
				}
			    valida =  validaExistencia(con, db2, folioot, codliquidacion, codfalla, codcausa, codxxxx);
			    log.logInf(HD, new StringBuffer(".validaExistencia---->").append(valida).toString());
			    // Same insert-or-update-then-stamp sequence as doAction, but using the translated
			    // estado and calificador values.
			    if(valida){
			    	respuesta = insertaDatos(con, db2, folioot, codliquidacion, codfalla, codcausa, codxxxx, expDesp, expTrab, EstActual.toString(), CalActual.toString());
			    	if(respuesta.startsWith("OK")){
			    		respuesta = updfechaliquidacion(con, db2, folioot);
			    	}
			    }else{
			    	respuesta = updDatos(con, db2, folioot, codliquidacion, codfalla, codcausa, codxxxx, expDesp, expTrab, EstActual.toString(), CalActual.toString());
			    	if(respuesta.startsWith("OK")){
			    		respuesta = updfechaliquidacion(con, db2, folioot);
			    	}
			     }
			} else{
				log.logInf(HD, ".insertaLiq: Error de Conexion_: Sin Conexi\u00f3n a la Base de Datos");
			}
		}catch (Exception e) {
			log.logInf(HD,new StringBuffer(".insertaLiq:  ").append(e).toString());
		} finally{
			if (con!=null){
				conMngr.closeConexion(con);
			}
		}
		return respuesta;
	}	
	
	/**
	 * Obtiene los tipo de fallas
	 * @param con
	 * @return
	 */
	public static String obtieneTipoFalla(Connection con, String dds) {
		// Each row is a list whose toString reads "[A1, X]". Stripping the first and last
		// characters and adding a pipe produces "A1, X|B2, Y|" for two rows, and an empty table
		// gives "". Rows come ordered by code.
		ArrayList res = new ArrayList();
		StringBuffer qry = new StringBuffer();
		StringBuffer temp = new StringBuffer();
		
		qry.append("SELECT TFCFCD, TFCDES FROM ").append(dds).append(".DBTRFC ORDER BY TFCFCD");
		SQLStatics.doQuery(con, qry.toString(), res, true);
		qry.delete(0,qry.length());
		
		for (int i = 0; i < res.size(); i++) {
			temp.append(res.get(i).toString().substring(1, res.get(i).toString().length()-1)).append("|");
		}
		
		log.logInf(HD, new StringBuffer(" TipoFalla:  ").append(temp.toString()).toString());
		return temp.toString();
	}
	
	/**
	 * Obtiene los codigos causa
	 * @param con
	 * @return
	 */
	public static String obtieneCodCausa(Connection con, String dds) {
		// Same row format and pipe joining as obtieneTipoFalla, applied to the cause-code table
		// ordered by code.
		ArrayList res = new ArrayList();
		StringBuffer qry = new StringBuffer();
		StringBuffer temp = new StringBuffer();
		
		qry.append("SELECT TCCCCD, TCCDES FROM ").append(dds).append(".DBTRCC ORDER BY TCCCCD");
		SQLStatics.doQuery(con, qry.toString(), res, true);
		qry.delete(0,qry.length());
		
		for (int i = 0; i < res.size(); i++) {
			temp.append(res.get(i).toString().substring(1, res.get(i).toString().length()-1)).append("|");
		}
		
		log.logInf(HD, new StringBuffer(" Codigo Causa:  ").append(temp.toString()).toString());
		return temp.toString();
	}
	
	/**
	 * Obtiene las acciones tomadas
	 * @param con
	 * @return
	 */
	public static String obtieneAccionTomada(Connection con, String dds) {
		// Same row format and pipe joining as obtieneTipoFalla, applied to the action-taken table
		// ordered by code.
		ArrayList res = new ArrayList();
		StringBuffer qry = new StringBuffer();
		StringBuffer temp = new StringBuffer();
		
		qry.append("SELECT TATATC, TATDES FROM ").append(dds).append(".DBTRAT ORDER BY TATATC");
		SQLStatics.doQuery(con, qry.toString(), res, true);
		qry.delete(0,qry.length());
		
		for (int i = 0; i < res.size(); i++) {
			temp.append(res.get(i).toString().substring(1, res.get(i).toString().length()-1)).append("|");
		}
		
		log.logInf(HD, new StringBuffer(" Accion Tomada:  ").append(temp.toString()).toString());
		return temp.toString();
	}
	
	/**
	 * Obtiene los codigos liquidacion
	 * @param con
	 * @return
	 */
	public static String obtieneCodLiquidacion(Connection con, String dds) {
		// Same row format and pipe joining as obtieneTipoFalla, applied to the settlement-code
		// table ordered by code. The result fills the codLiquida entry of doAction.
		ArrayList res = new ArrayList();
		StringBuffer qry = new StringBuffer();
		StringBuffer temp = new StringBuffer();
		
		qry.append("SELECT TCSCCD, TCSDES FROM ").append(dds).append(".DBTRCS ORDER BY TCSCCD");
		SQLStatics.doQuery(con, qry.toString(), res, true);
		qry.delete(0,qry.length());
		
		for (int i = 0; i < res.size(); i++) {
			temp.append(res.get(i).toString().substring(1, res.get(i).toString().length()-1)).append("|");
		}
		
		log.logInf(HD, new StringBuffer(" Codigo Liquidacion:  ").append(temp.toString()).toString());
		return temp.toString();
	}

	public static void main(String[] args) {

	}

}
