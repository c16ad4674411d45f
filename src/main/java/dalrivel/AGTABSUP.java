/*
 * Serves the supervision screens for work orders kept in the WFTAGINFGR table. initCall reads the
 * action name from the request and routes it to listing, counting, summary, state-lookup and
 * grid-configuration routines. Each of those gets a pooled connection from ModuloWEB, runs
 * parameterized SQL built in StringBuffers through SQLStatics, and closes the connection in a
 * finally block. Further public methods assign orders to technicians in WFTASIGINI with per-day
 * priority numbers, record manual state changes in WFESTARESP, run an AS/400 program through
 * RPGManager, write observations to WFHESTAOT, and build JSON for the client menu and order grid.
 * Failures are logged and returned as empty results or error text rather than thrown; the only
 * instance state is the user name that initCall sets.
 */
package dalrivel;

import java.sql.Connection;
import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import garbetix.AGDatosPag;
import garbetix.AGPagVO;
import com.ibm.as400.access.ProgramParameter;
import java.util.List;
import java.util.HashMap;
import java.util.Iterator;
import java.util.StringTokenizer;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class AGTABSUP implements IBeanModel{

    /**
     * Log prefix built from the simple class name, which is the text after the last dot of the
     * qualified name. Here that gives "B_AGTABSUP".
     */
    private static final String HDR          = "B_"+ AGTABSUP.class.getName().substring( AGTABSUP.class.getName().lastIndexOf(".") + 1 );
    private static LoggerAdapter logger      = Logger.getInstanceGrp();

    /**
     * User of the request most recently handled by initCall. It is set before dispatch and read by
     * the grid-configuration actions within the same call.
     */
    private String usuario;

    /**
     * Page size for listadeordenes. Each paging step moves the start row by 20, and each page
     * query asks for 20 rows.
     */
    private static final int KEY_PAGINADO_OT = 20;

    /**
     * Dispatches on the request attribute "[nombreDeAccion]", which must be present because
     * toString is called on it directly. An action name that matches no branch falls through and
     * returns null.
     */
    public Object initCall( HttpServletRequest request, HttpServletResponse response ) throws Exception {
         Object  regresar = null;
         usuario    = AGUtiles.getUsuario(request);
         String accion = request.getAttribute("[nombreDeAccion]").toString();
         logger.logInf(HDR, ".initCall()_ Accion= ", accion, " ",usuario);
            if( "lordenes".equals(accion) ){
                regresar    = listadeordenes( request );
        } else if("aitabsup".equals(accion)){
        	regresar	= countXcentro(request);
        } else if("supestatus".equals(accion)){
        	regresar	= estatus(request);
        } else if("supdistroxzona".equals(accion)) {
        	regresar	= resumenDistro(request);
        } else if("obtestados".equals(accion)){
        	regresar = consultaEstados(request); 
        } else if("guardarConfGrid".equals(accion)){
            // Saves a grid layout. When validaConfUsr finds at least one row for this user and
            // configuration name, that row is updated; otherwise a new row is inserted. The
            // HashMap that either method returns is dropped, so this action always answers null.
            regresar = null;
            if(validaConfUsr(usuario, request) > 0){
                updConfigGrid(usuario, request);
            } else {
                insConfigGrid(usuario, request);
            }
        } else if("eliminaConfGrid".equals(accion)){
            // Deletes the named configuration, or every configuration of the user when hnombreCFG
            // is empty. The result map is not passed back to the caller.
            regresar = null;
            deleteConfigGrid(usuario, request);
        }

        return regresar;
    }

    /**
     * Builds one page of the paged order list. Request filters become WHERE clauses with bound
     * values, SQLPaginados fetches the page, and a COUNT over the same WHERE gives the total. An
     * AGPagVO describing the page is stored under the request attribute "paginador". Returns the
     * rows, or an empty list when there is no connection or any step throws.
     */
    private ArrayList listadeordenes( HttpServletRequest request ){

        String paginado;
        String paginadosPosibles;
        int iPagInicial;

        int tamConsulta    = 0;
        ArrayList contenedor    = new ArrayList();
        Connection conn = null;
        StringBuffer sbContenedor = null;
        IConnManager conMngr = ModuloWEB.getConnMngrInstance();
        String gfesquemaDB2 = conMngr.getEsquemaDB2();

        paginado	     = AGUtiles.getParam(request, "paginado", "primera");
        paginadosPosibles= AGUtiles.getParam(request,"paginadosPosibles","");
        // Start row sent back by the page. An empty value or "0" both mean row 0; any other value
        // must parse as an int. This line sits before the try, so a NumberFormatException here
        // leaves the method.
        iPagInicial      = AGUtiles.getParam(request, "paginadoIni").length()!= 0 && !AGUtiles.getParam(request, "paginadoIni").equals("0")? Integer.parseInt(AGUtiles.getParam(request, "paginadoIni")):0;

        AGPagVO agPag = new AGPagVO();
        boolean bFinPaginado = false;

        int i = 0;

        ArrayList arrParams = new ArrayList();
        ArrayList arrParPag = new ArrayList();

        try{            
            // Each navigation word moves the start row by one page. With paginadoIni 40,
            // "siguiente" gives 60, "anterior" gives 20 and "primera" gives 0. The checks are
            // separate ifs, but the four prefixes differ, so at most one of them applies.
            if( paginado.startsWith("siguiente") )      iPagInicial += KEY_PAGINADO_OT;
            if( paginado.startsWith("primera") )        iPagInicial = 0;
            // Last page: with paginadosPosibles 5 the start row is 5*20-20 = 80, and bFinPaginado
            // records that the jump was made. This parse is inside the try, so a non-numeric count
            // is logged and the empty list is returned.
            if( paginado.startsWith("final") ){        iPagInicial = (Integer.parseInt(paginadosPosibles) * KEY_PAGINADO_OT) - KEY_PAGINADO_OT;
                bFinPaginado = true;
            }
            if( paginado.startsWith("anterior") )       iPagInicial -= KEY_PAGINADO_OT;

            StringBuffer sbwhere =  new StringBuffer();
            String ordenar       =  " ORDER BY WFINGFOLIO ";
            
            StringBuffer sbFecha = new StringBuffer();
            StringBuffer sbStatus = new StringBuffer();
            String orden    = AGUtiles.getParam(request, "horden");
            String tecnico  = AGUtiles.getParam(request, "htecnico");
            String cvecentro  = AGUtiles.getParam(request, "hcentro");
            String idgpoasg  = AGUtiles.getParam(request, "hgpoasg"); 
            String idzonas  = AGUtiles.getParam(request, "hzonas");
            String estados = AGUtiles.getParam(request, "hestados");
            String fechaini = AGUtiles.getParam(request, "hfechaini");
            String fechafin = AGUtiles.getParam(request, "hfechafin");
            String semaforoFCita = AGUtiles.getParam(request, "hsemaforofcita");
            // Literal shown in the COLOR column for orders whose appointment date is missing or
            // today. It is spliced into the SQL text, not bound.
            sbFecha.append("01/01/0001");
            // Status for which the technician columns are blanked. It is spliced into the first
            // CASE of the select list.
            sbStatus.append("PENDIENTE");
            // first parameter belongs to the ZONA subquery of the select list
            arrParams.add("");
            String folio		= AGUtiles.getParam(request, "hfolio");
            String empresa		= AGUtiles.getParam(request, "hempresa");
            String division		= AGUtiles.getParam(request, "hdivision");
            String area			= AGUtiles.getParam(request, "harea");
            String ctrotrabajo	= AGUtiles.getParam(request, "hctrotrab");
            // A zone list is honoured only together with an assignment group. With no group, the
            // zones are dropped before any clause is built.
            if(idgpoasg.trim().equals("")){
            	idzonas = "";
            }
	            // Each filter appends its clause and then adds its bound values in the same order.
	            // Markers are filled from arrParams by position, so a value added out of order
	            // would shift every later parameter.
	            if( orden.length()>0 ){
	                sbwhere.append(" WFINGFOLRE=? ");
	                arrParams.add(orden);
	            }
	            
	            if( tecnico.length()>0 ){
	                if( sbwhere.length()>0 ) sbwhere.append(" AND ");
	                // Technician filter: keeps orders whose folio has a WFTASIGINI row for the
	                // technician with the given WFTECTID, joined through WFECTECN.
	                sbwhere.append(" WFINGFOLIO IN (SELECT WFPATFOLOT FROM ").append(gfesquemaDB2).append(".WFTASIGINI,").append(gfesquemaDB2).append(".WFECTECN WHERE WFTCMPONIR = WFPATNIRTE AND WFTECTID  = ?) ");
	                arrParams.add(tecnico);
	            }
	            
	            if( cvecentro.length()>0 ){
	                if( sbwhere.length()>0 ) sbwhere.append(" AND ");
	                sbwhere.append(" WFINGCNTRO=? ");
	                arrParams.add(cvecentro);
	            }
	            
	            // Explicit zone list. For example, "3, 7" becomes WFINGAZONA in (?,?) with the
	            // values "3" and "7" after trimming. The leading <>? binds an empty string, so
	            // rows whose zone is blank are left out.
	            if( idzonas.length()>0 ){
	                if( sbwhere.length()>0 ) sbwhere.append(" AND ");
	                sbwhere.append(" WFINGAZONA<>? AND WFINGAZONA in (");
	                arrParams.add("");
	                String[] zonas = idzonas.split(",");
	                for( int z = 0; z < zonas.length; z ++ ){
	                    if( z > 0 ) sbwhere.append(",");
	                    sbwhere.append("?");
	                    arrParams.add(zonas[z].trim());
	                }
	                sbwhere.append(")");
	            }else if(idgpoasg.length()>0){
	            	if( sbwhere.length()>0 ) sbwhere.append(" AND ");
	                sbwhere.append(" WFINGAZONA<>? AND WFINGAZONA IN (SELECT WFZONANIR FROM ").append(gfesquemaDB2).append(".WFGPOAZONS WHERE WFGPOANIR=?)");	                
	                arrParams.add("");
	                arrParams.add(idgpoasg);
	            }
	
	            // States arrive comma separated and are bound without trimming, so "A, B" binds
	            // "A" and " B". With no states, orders in COMPLETE or COMPLETADA are excluded
	            // instead. Either way this block writes a clause, so sbwhere is never empty after
	            // it.
	            if( estados.length()>0 ){
	                if( sbwhere.length()>0 ) sbwhere.append(" AND ");
	                sbwhere.append(" WFINGSTATU in (");
	                
	                String[] cadena = estados.split(",");
	                int ind = 0;
	                int params = cadena.length;
	                for( ind = 0; ind < params; ind ++ ){
	                    sbwhere.append(" ? ");
	                    arrParams.add(cadena[ind]);
	            
	                    if( ind < params-1 ) sbwhere.append(",");
	                }
	            
	                sbwhere.append(") ");
	            }else{
	            	if( sbwhere.length()>0 ) sbwhere.append(" AND ");
	            	sbwhere.append(" WFINGSTATU NOT IN (?, ?) ");
	                arrParams.add("COMPLETE");
	                arrParams.add("COMPLETADA");
	            }
	            
	            // Date range on WFINGFORTR, compared as DATE. The request strings are bound as
	            // they arrive, so their format has to be one DB2 accepts as a date.
	            if( fechaini.length()>0 ){
	                if( sbwhere.length()>0 ) sbwhere.append(" AND ");
	                sbwhere.append(" DATE(WFINGFORTR)>=? ");
	                arrParams.add(fechaini);
	            }
	            
	            if( fechafin.length()>0 ){
	                if( sbwhere.length()>0 ) sbwhere.append(" AND ");
	                sbwhere.append(" DATE(WFINGFORTR)<=? ");
	                arrParams.add(fechafin);
	            }
	            
	            // Appointment-date filter driven by the traffic-light value. These clauses compare
	            // DATE(WFINGFCITA) with CURRENT DATE and bind nothing, so arrParams is unchanged.
	            // "ingresadas" keeps every row whose appointment date is not null.
	            if( semaforoFCita.length()>0 ){
	                if( sbwhere.length()>0 ) sbwhere.append(" AND ");
	                
	                if("anteriores".equals(semaforoFCita)){
	                    sbwhere.append(" DATE(WFINGFCITA)<CURRENT DATE ");
	                }else if("actuales".equals(semaforoFCita)){
	                    sbwhere.append(" DATE(WFINGFCITA)=CURRENT DATE ");
	                }else if("posteriores".equals(semaforoFCita)){
	                    sbwhere.append(" DATE(WFINGFCITA)>CURRENT DATE ");
	                }else if("ingresadas".equals(semaforoFCita)){
	                    sbwhere.append(" DATE(WFINGFCITA) >= DATE('0001-01-01')");
	                }
	            }
	            
	          	// Exact internal folio; it combines with the other filters through AND.
	          	if( folio.length()>0 ){
	            	if( sbwhere.length()>0 ) sbwhere.append(" AND ");
	            	sbwhere.append(" WFINGFOLIO=? ");
	            	arrParams.add(folio);
	            }
	            
	          	// Company, division, area and work-centre filters each use a subquery to map the
	          	// chosen description or key to the coded value stored on the order. The values are
	          	// trimmed before binding.
	          	if( empresa.length()>0 ){
	            	if( sbwhere.length()>0 ) sbwhere.append(" AND ");
	            	sbwhere.append(" WFINGEMPRE IN (SELECT VARCHAR(WFTNIRIDRE) FROM ").append(gfesquemaDB2).append(".WFTALIADOS WHERE WFTDESCAL = ? ) ");
	            	arrParams.add(empresa.trim());
	            }
	            
	          	if( division.length()>0 ){
	            	if( sbwhere.length()>0 ) sbwhere.append(" AND ");
	            	sbwhere.append(" WFINGDIVIS IN( SELECT WFRDIVCLAV FROM ").append(gfesquemaDB2).append(".WFRDIVISIO WHERE WFRDIVNIR= ? ) ");
	            	arrParams.add(division.trim());
	            }
	            
	          	if( area.length()>0 ){
	            	if( sbwhere.length()>0 ) sbwhere.append(" AND ");
	            	sbwhere.append(" WFINGDAREA IN ( SELECT WFAREACLAV FROM ").append(gfesquemaDB2).append(".WFRAREA WHERE WFAREANIR= ? ) ");
	            	arrParams.add(area.trim());
	            }
	            
	          	if( ctrotrabajo.length()>0 ){
	            	if( sbwhere.length()>0 ) sbwhere.append(" AND ");
	            	sbwhere.append(" WFINGCNTRO IN (SELECT VARCHAR(WFCTTBJNIR) FROM ").append(gfesquemaDB2).append(".WFRCTTBJO WHERE WFCTCLVE= ? ) ");
	            	arrParams.add(ctrotrabajo.trim());
	            }
	          	            
	            // The WHERE keyword is added last, so the clause builders above only had to test
	            // whether something was already written.
	            if( sbwhere.length()>0 )    sbwhere.insert(0," WHERE ");
	
	            // The connection is taken only after the WHERE has been built; the finally block
	            // below closes it on every path.
	            conn = conMngr.getConnection();
	            if( conn != null ) {
	            StringBuffer sbQuery = new StringBuffer();
	            // Select list for the page. Only the ZONA subquery has a marker, and it comes
	            // before the WHERE, which is why the empty string was placed first in arrParams.
	            // COLOR is the fixed date literal for a missing or today's appointment, RED for a
	            // past one and BLUE for a future one. DM is GRIS with no parent folio, ROJO when
	            // the parent number equals the order's own reference, and AMARILLO otherwise.
	            sbQuery.append("SELECT WFINGFOLIO, WFINGREFER, WFINGFOLRE, WFINGCPTOS AS PUNTOS_TOTALES,")
	                    .append(" WFINGSTATU AS ESTATUS, WFINGCALIF AS CALIFICADOR, CASE WHEN WFINGSTATU='").append(sbStatus).append("' THEN '' ELSE (SELECT WFPATNIRTE FROM ").append(gfesquemaDB2)
	                    .append(".WFTASIGINI, ").append(gfesquemaDB2).append(".WFECTECN WHERE WFTCMPONIR = WFPATNIRTE AND WFPATFOLOT=WFINGFOLIO) END AS TECNICO, WFTIPTAREA AS TIPO_TAREA, ")
	                    .append(gfesquemaDB2).append(".FUN_HABILI ('").append(gfesquemaDB2).append("',WFINGTTARE) AS HABILIDAD, WFINGDURAC AS DURACION_TAREA, ")
	                    .append("WFINGDILAC AS DILACION_TAREA, WFINGTIPOT, WFINGTIPSE, WFINGETAPA, WFINGTECNO, WFINGIDPOR, WFINGFINGR,")
	                    .append("WFINGFORTR, CASE WHEN WFINGFCITA IS NULL OR date(WFINGFCITA)=CURRENT DATE THEN '").append(sbFecha).append("' WHEN DATE")
	                    .append("(WFINGFCITA)<current_date THEN 'RED' WHEN date(WFINGFCITA)=current_date THEN 'GREEN' ")
	                    .append("WHEN date(WFINGFCITA)>current_date THEN 'BLUE' END AS COLOR, DATE(WFINGFCITA),")
	                    .append("WFINGCNTRO,(SELECT WFRZNCLVE FROM ").append(gfesquemaDB2).append(".WFTRELZONA WHERE WFCATNIR=WFINGAZONA AND WFINGAZONA <> ?) AS ZONA, ")
	                    .append("WFINGELPPL, WFINGELSEC, WFINGEMPRE, WFCANAL, (SELECT WFFILLER01 FROM ").append(gfesquemaDB2).append(".WFESTADO WHERE WFESTADO=WFINGSTATU), ")
	                    .append("(SELECT WFFPTOPRIO FROM ").append(gfesquemaDB2).append(".WFTFOLIPTO WHERE WFFPTOFOLI=WFINGFOLIO), ")
	                    .append(" CASE WHEN WFINGSTATU='PENDIENTE' THEN '' ELSE (SELECT CONCAT(CONCAT(CONCAT(WFTECNOM,' '), CONCAT(WFTECAPP,' ')) , WFTECAPM) FROM ").append(gfesquemaDB2)
	                    .append(".WFTASIGINI, ").append(gfesquemaDB2).append(".WFECTECN WHERE WFTCMPONIR = WFPATNIRTE AND WFPATFOLOT=WFINGFOLIO) END AS NOMBRETEC, ")
	                    .append(" WFINGFHAGE, WFINGFOLPA, ")
	                    .append(" CASE WHEN WFINGFOLPA=0 THEN 'GRIS' WHEN VARCHAR(WFINGFOLPA)=WFINGFOLRE THEN 'ROJO' ELSE 'AMARILLO' END AS DM,  ")
	                    .append(" WFINGFCITA, ").append("(SELECT WFPATHRCOM FROM ").append(gfesquemaDB2).append(".WFTASIGINI WHERE WFPATFOLOT=WFINGFOLIO), ")
	                    .append("(SELECT WFPATHFCOM FROM ").append(gfesquemaDB2).append(".WFTASIGINI WHERE WFPATFOLOT=WFINGFOLIO), ")
	                    .append("(SELECT WFPATFHCOM  FROM ").append(gfesquemaDB2).append(".WFTASIGINI WHERE WFPATFOLOT=WFINGFOLIO), ")
	                    .append("(SELECT WFTRACLAVE FROM ").append(gfesquemaDB2).append(".WFRTPTRBJO WHERE VARCHAR(WFTRANIR)=WFINGTRBJO ), ")
	                    .append(" WFINGINCIS, WFINGCENTR, WFEQUIPO, WFINGDIVIS, WFINGAZONA, ")
	                    .append(" CASE WHEN WFINGSTATU='PENDIENTE' THEN '' ELSE (SELECT WFTECTID FROM ").append(gfesquemaDB2)
	                    .append(".WFTASIGINI, ").append(gfesquemaDB2).append(".WFECTECN WHERE WFTCMPONIR = WFPATNIRTE AND WFPATFOLOT=WFINGFOLIO) END AS IDTECNICO, ")
	                    .append(" (SELECT WFDESCRIP FROM ").append(gfesquemaDB2).append(".WFESTADO WHERE WFINGSTATU=WFESTADO), WFINFADI03, WFINFADI04, ")
	                    .append(" WFINGHCITA ")
	                    .append(" FROM ").append(gfesquemaDB2).append(".WFTAGINFGR ")
	                    .append(sbwhere).append(ordenar);
	            // Passes the start row, the page size, the SQL and every parameter. contenedor is
	            // read afterwards as the rows of this page.
	            SQLPaginados.doQueryMain( conn, iPagInicial, KEY_PAGINADO_OT, sbQuery.toString(),  contenedor, true, arrParams);
	            logger.logInf(HDR, ".listadeordenes() Query: ", sbQuery);
	        
	            // The total is counted only when the page has rows. For an empty page, tamConsulta
	            // stays 0.
	            if( !contenedor.isEmpty() ){
	            	sbContenedor = new StringBuffer();
	                sbQuery.delete(0,sbQuery.length());
	
	                // Always true at this point, because the status clause is always written.
	                if(sbwhere.toString().length()>0){
	
	                    // the count query has no ZONA subquery, so the first parameter is skipped
	                    for( i=0; i < arrParams.size(); i++  ){
	                        // Index 0 is the ZONA value. For example, ["", "C1", "COMPLETE",
	                        // "COMPLETADA"] becomes ["C1", "COMPLETE", "COMPLETADA"].
	                        if(i>0) arrParPag.add(arrParams.get(i).toString());
	                    }
	
	                    arrParams = new ArrayList();
	                }  
	                
	                // Counts with exactly the same WHERE as the page, so the total matches the
	                // filters that were applied.
	                sbQuery.append("SELECT COUNT(WFINGFOLRE) FROM ").append(gfesquemaDB2).append(".WFTAGINFGR ").append(sbwhere);                                                   
	                SQLStatics.doQueryMain(conn, sbQuery.toString(), sbContenedor, true, arrParPag);
	
	                // A result that is not an integer, such as an empty buffer, is logged and the
	                // total stays 0.
	                if( AGDatosPag.isEntero(sbContenedor.toString()) ){
	                    tamConsulta = Integer.parseInt(sbContenedor.toString());
	                }
	                else{
	                    logger.logInf(HDR, ".listadeordenes()_No se obtuvo el resultado esperado en la consulta del tama\u00f1o de la consulta(", sbQuery, ").");
	                }
	            }
	
	            // Passes the start row, page size, rows fetched and total. For example, a page
	            // starting at row 40 of 45 matching orders passes 40, 20, 5 and 45.
	            AGDatosPag.llenaDatosVOPaginado(iPagInicial, KEY_PAGINADO_OT, contenedor.size(), tamConsulta, agPag);
	            // Marks that the page was reached through "final", which the start-row arithmetic
	            // alone does not show.
	            agPag.setFinPag(bFinPaginado);
	
	            // Set only when a connection was obtained. Without one, the request carries no
	            // paginador attribute.
	            request.setAttribute("paginador", agPag);
	            } else logger.logInf(HDR, ".listadeordenes()_ Error de Conexion_: Sin Conexi\u00f3n a la Base de Datos");
        }catch( Exception ex ){
            logger.logInf( HDR, ".listadeordenes()_ Exception_:", ex );
        }finally{
            if( conn != null ) conMngr.closeConexion(conn);
        }

        return contenedor;
    }


	/**
	 * Produces an HTML fragment of order counters for one work centre, or for all centres when
	 * none is given. It runs a total count first. It then runs either three appointment-date
	 * counts or, for the grid tab, five dilation-day buckets, and renders each count as a cell
	 * that calls parent.linkContadorXcentro with the bucket name. Returns an empty string when
	 * there is no connection.
	 */
	public String countXcentro (HttpServletRequest req) {
		StringBuffer data = new StringBuffer();
		Connection con = null;
		IConnManager conMngr = ModuloWEB.getConnMngrInstance();
		String db2 = conMngr.getEsquemaDB2();
		String centro = AGUtiles.getParam(req, "idFiltro");
		String nirCope = AGUtiles.getParam(req, "nirCope");
		// nirCope, when sent, overrides idFiltro as the centre.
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
				// Values are added in the order of the markers: centre, COMPLETE, COMPLETADA.
				// Without a centre, only the two statuses are bound.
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
				// Total of open orders; it fills the first cell, which links as "ingresadas".
				SQLStatics.doQueryMain(con, sbQuery.toString(), sbCountIng, true, arrParams);
				// The trailing AND lets each bucket query append its own condition to the shared
				// WHERE.
				sbWhere.append(" AND ");
				boolean grid = AGUtiles.getParam(req, "tab").equals("grid");
				// Outside the grid, the buckets compare the appointment date with today. Those
				// conditions add no markers, so the same arrParams list is reused unchanged for
				// all three queries.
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
				// The counts are written as they came back from the queries. A query that failed
				// leaves its buffer empty, and its cell shows nothing.
				data.append("<table width=\"100%\">");
					data.append("<tr align=\"center\">");
					// Grid layout with six cells: the total, then the 12-or-more bucket in red
					// down to the zero-day bucket in blue. A cell gets its onclick only when its
					// count is numeric and above zero, so empty buckets cannot be clicked.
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
							// Closes the last cell of either layout; both branches leave that cell
							// open for this line to close.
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

	/**
	 * Builds an HTML table of order counts per status, optionally limited to one centre and one
	 * channel. Each row shows the status description from WFESTADO and its count. No status filter
	 * is applied, so completed statuses are listed too.
	 */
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
				// The first filter present opens the WHERE and the second joins it with AND.
				// Parameters are added in the same order.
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
				// Rows come back grouped by status code, with the description in column 0 and the
				// count in column 1.
				SQLStatics.doQueryMain(con,sbQuery.toString(), arrContenedor, true, params);

				ArrayList arrtemp;
				int reg = 0;
				String classreng = "rowB";
				data.append("<table width=\"100%\" class=\"dataTable\">");
					for (reg = 0; reg < arrContenedor.size(); reg++) {
						// The class is toggled before the row is written. Because classreng starts
						// as rowB, the first row gets rowA.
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

	/**
	 * Builds an HTML table of appointment counts per zone for every non-blank zone, optionally
	 * limited to one centre, ordered by zone key. Each row shows past, today, future, and no-date
	 * counts; the no-date count includes orders whose date equals the first bound value.
	 */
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
				// Values follow the order of the markers in the SQL text. The date used in the
				// fifth subquery of the select list comes first, then the empty string for
				// A.WFINGAZONA<>?, then the optional centre.
				params.add("01/01/0001");
				params.add("");
				if(centro.length()>0){
					sbWhere.append(" AND A.WFINGCNTRO=? ");
					params.add(centro);
				}
				// The centre filter restricts which zones are listed. The count subqueries B to E
				// match on zone only.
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
						// Column 0 is the zone id and is not shown. Columns 1 to 5 are the zone
						// key and the four counts.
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

	/**
	 * Looks up one order by its internal folio and returns its first row: status, qualifier,
	 * channel, company and folio reference. Returns an empty list when the folio is unknown, when
	 * there is no connection, or on error.
	 */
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
						// Only the first row is kept; WFINGFOLIO is expected to identify a single
						// order.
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
      // Lists the manual transitions available from a state and qualifier for one module, company
      // and profile.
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
            // Six values in marker order: current state, qualifier, module name (converted to its
            // id by the WFTMODULOS subquery), company, profile, and "M". The "M" limits the result
            // to rows whose WFFJOAOM is "M". Rows are ordered by target state.
            params.add(ESTADO);
            params.add(calificador);
            params.add(modulo);
            params.add(empresa);
            params.add(perfil);
            params.add(manual);
            sbQuery.append("SELECT WFTIPMOV, WFEDOCAMB, WFCALCAMB, WFEMPRESA, WFPERFIL, WFMODULO, WFSECUENC ").append(" FROM ").append(db2).append(".WFESTAFJO WHERE WFEDOACTUA = ? AND WFCALIFACT = ? ").append(" AND WFMODULO = (SELECT WFMOTNIR FROM ").append(db2).append(".WFTMODULOS WHERE WFMOTMODUL = ? ) AND WFEMPRESA = ? AND WFPERFIL = ? AND WFFJOAOM=?  ORDER BY WFEDOCAMB ");
            logger.logInf(HDR, "sbQuery ", new StringBuffer().append(sbQuery).append(" Parametros ").append(params).toString());
            // Each row holds movement type, target state, target qualifier, company, profile,
            // module id and sequence, in that order.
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
      // Returns, as text, the WFSECUENC of the flow row that goes from the current state and
      // qualifier to the requested ones for this profile and module. Returns an empty string when
      // nothing matches or on error.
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
            // The tipoMov argument is replaced by "M" before binding, so a caller's value does not
            // affect the lookup.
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
      // Records a manual state change request for each folio in WFESTARESP.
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
            // A non-numeric module is treated as a module name and replaced by its WFMOTNIR id; a
            // numeric module is used as given.
            if (!AGUtiles.isNumerico(modulo)) {
               logger.logInf(HDR, "parametro ", modulo);
               sbQuery.append("SELECT WFMOTNIR FROM ").append(db2).append(".WFTMODULOS WHERE WFMOTMODUL= ? ");
               // ----- MAQ. ESTADO -----
               logger.logInf(HDR, "Obtengo modulo ", sbQuery);
               logger.logInf(HDR, "parametro ", modulo);
               SQLStatics.doQuery(con, sbQuery.toString(), nirMod, true, modulo);
               modulo = nirMod.toString();
            }

            // The buffer is reused. The INSERT text is the same for every folio; only the bound
            // values change.
            sbQuery.setLength(0);
            sbQuery.append(" INSERT INTO ").append(db2).append(".WFESTARESP ");
            sbQuery.append(" (WFEMPRESA, WFPERFIL, WFSTSRESP, WFMODULO, WFTIPMOV, WFESTAACTU, WFCALIFICA, WFFOLIOINT, WFSTSREG, WFSECUENCI, WFFECHAINS ) ");
            sbQuery.append(" VALUES (?,?,?,?,?,?,?,?,?,?,CURRENT TIMESTAMP) ");
            // One insert per folio, with WFSTSRESP "0" and WFSTSREG "M". A failed insert does not
            // stop the loop; that folio is just left out of arrFol. For example, with folios [10,
            // 11, 12] where 11 fails, the method returns ["10", "12"], so callers act only on
            // folios that were recorded.
            for (x = 0; x < folioInt.size(); x++) {
               arrParam = new ArrayList();
               arrParam.add(empresa);
               arrParam.add(perfil);
               arrParam.add("0");
               arrParam.add(modulo);
               arrParam.add(tipoMov);
               arrParam.add(estAct);
               arrParam.add(calAct);
               // The folio is bound as its toString, so Integer or String elements both work.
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
            // Only the outcome of the last folio is logged.
            logger.logInf(HDR, ".insertaEstados()_ ", respuesta);
            return arrFol;
         }
         // Reached only when no connection was obtained; the list is still empty at that point.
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
      // Writes the observation and extra details onto the history rows that a state change created
      // for each folio.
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
         // Connection for the library the caller names. The schema name is read from the manager
         // only after that connection is opened.
         con = conMngr.getConnToBD(libreria);
         db2 = conMngr.getEsquemaDB2();
         if (con != null) {
            // Key of the fixed channel "GUI"; it is written into WFDETADI1.
            sbQuery.append("SELECT WFFUTCLAVE FROM ").append(db2).append(".WFTFUETCAN WHERE WFFUTDESC = ?  ");
            SQLStatics.doQuery(con, sbQuery.toString(), cvecanal, true, canal);
            sbQuery.setLength(0);

            // One marker per folio, bound from arrFolioInt in order. For example, three folios
            // give IN ( ? , ? , ? ). The technician nir read here is fed to getIDTECNICO.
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

            // Both lookups use this open connection. IDTecnico goes into WFDETADI2, and the
            // technician id of the signed-in user goes into WFDETADI3.
            IDTecnico = getIDTECNICO(con, db2, nirTec.toString());
            usrfirmado = getUsrfirmado(con, db2, usuario);
            sbQuery.setLength(0);

            // Each history row is matched by folio, insertion timestamp, state and qualifier, so
            // fecha must equal the WFFECINS written by the state change. InsertAsigFue passes the
            // date returned by ejecutaRPG here.
            sbQuery.append(" UPDATE ").append(db2).append(".WFHESTAOT SET WFOBSERVA = ?,  WFDETADI1 = ?, WFDETADI2 = ?, WFDETADI3 = ? ");
            sbQuery.append(" WHERE WFFOLINT = ? AND WFFECINS = ? AND WFESTAUS = ? AND  WFCALIFIC = ? ");

            // x starts at 0 from its declaration. The returned text reflects the result for the
            // last folio.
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
      // Sends a state change for a set of folios to the AS/400 program and returns what the
      // program answered.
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
         // This connection runs no SQL here. Host, user, password and both schema names are read
         // from the manager and passed to EjecutaPrograma, and the connection is closed in
         // finally.
         con = conMngr.getConnToBD(libreria);
         esquemaDB2 = conMngr.getEsquemaDB2();
         esquemaDDS = conMngr.getEsquemaDDS();
         ip = conMngr.getIPAddr();
         usr = conMngr.getUser();
         password = conMngr.getPassword();
         // Each folio is left-padded with zeros to 9 characters and concatenated with no
         // separator. For example, [123, 45] gives "000000123000000045".
         for (x = 0; x < arrFolio.size(); x++) {
            folio = new StringBuffer(folio.trim()).append(AGUtiles.lPadding((arrFolio.get(x)).toString(), 9, '0')).toString();
         }
         logger.logInf(HDR, " ejecutaRPG()---programa--- ", programa);
         logger.logInf(HDR, " ejecutaRPG()---expediente--- ", expediente);
         logger.logInf(HDR, " ejecutaRPG()---observacion--- ", observacion);
         logger.logInf(HDR, " ejecutaRPG()---canal--- ", canal);
         logger.logInf(HDR, " ejecutaRPG()---usuario--- ", usuario);

         // Returns a two-element list with the program's output date and error text. The list is
         // empty if the program could not be started or an exception was thrown before any result
         // was added.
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
      // Opens a host session, loads eight text parameters, runs the program, and reads its first
      // two parameters back.
      RPGManager beanRPG = null;
      boolean bResp = false;
      boolean bParmsOK = true;
      String fecha = "";
      String error = "";
      final ArrayList arrResp = new ArrayList();

      ProgramParameter[] pLista = null;
      try {
         // Session with both schemas added as libraries. If the constructor throws, beanRPG stays
         // null, the call in the next try throws, and that catch returns the empty list.
         beanRPG = new RPGManager(ip, user, pass);
         beanRPG.addLibreria(db2);
         beanRPG.addLibreria(dds);
         logger.logInf(HDR, new StringBuffer(".definirBaseDeDatos()_ MSG Error: ").append(ip).toString());
      } catch (final Exception e) {
         logger.logInf(HDR, new StringBuffer(".definirBaseDeDatos()_ MSG Error: ").append(e).toString());
      }

      try {
         // Without a host connection nothing is loaded; the failure is logged with the session
         // info and the list stays empty.
         if (beanRPG.openConexion400()) {

            // Eight parameters. The order of the addParametroTxt calls fixes the slot order the
            // program sees. The first two slots start as empty text and are read back below as the
            // output date and error. The lengths passed are 26, 30, 450, 7, 7, 10, 15 and 100.
            pLista = new ProgramParameter[8];

            // The &= keeps bParmsOK false once any parameter fails to load.
            bParmsOK &= beanRPG.addParametroTxt(pLista, fecha, 26);
            bParmsOK &= beanRPG.addParametroTxt(pLista, error, 30);
            bParmsOK &= beanRPG.addParametroTxt(pLista, folio, 450);
            bParmsOK &= beanRPG.addParametroTxt(pLista, expediente, 7);
            // expediente fills both the fourth and the fifth slot; the log below labels them
            // source and destination.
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
                  // The outputs are read only after runPrograma returns. If it throws, fecha and
                  // error stay empty and bResp stays false.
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
               // A program that did not run yields an empty date and the text " NO PUDO REALIZAR
               // CAMBIO DE ESTADO" as the error. A completed run yields the program's own date and
               // error.
               if (!bResp) {
                  logger.logInf(HDR, new StringBuffer(" PROGRAMA {").append(programa).append("} NO CORRIO").toString());
                  arrResp.add("");
                  arrResp.add(" NO PUDO REALIZAR CAMBIO DE ESTADO");
               } else {
                  arrResp.add(fecha);
                  arrResp.add(error);
               }
            } else {
               // Parameters failed to load, so the program is not run and the list stays empty.
               logger.logInf(HDR, " NO SE PUDO CARGAR LOS PARAMETROS");
            }
            // Closes the session again; this also covers the path where the parameters failed and
            // the inner finally was never reached.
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
            // Company id and description pairs, ordered by id. The description is what the
            // hempresa filter of listadeordenes matches against WFTDESCAL.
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
            // Division id and description; the id is the value the hdivision filter binds as
            // WFRDIVNIR.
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
            // Areas are looked up only when a division is given; without hdivision the list stays
            // empty.
            if ((division != null) && (division.length() > 0)) {
               // Areas linked to the division through WFTAREDIV.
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
       // Work centres linked to the area through WFTARECTBJ. Nothing is queried when harea is
       // missing.
       if (area !=null && area.length()>0)
        { sbQuery=new StringBuffer("SELECT WFCTTBJNIR, WFDESCCT FROM ");
          sbQuery.append(db2).append(".WFRCTTBJO WHERE WFCTTBJNIR IN ");
          sbQuery.append("(SELECT WFARCTNIRC FROM ").append(db2);
          sbQuery.append(".WFTARECTBJ WHERE WFARCTNIRA= ?)");
          // The single area value is passed as a one-element array.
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
  /**
   * Recomputes an order's priority points when the fire flag is turned on (valor true) or off. It
   * needs a folio, a configured fire factor and a points row for the folio; if any is missing it
   * returns an empty string. Turning the flag on is skipped when the technician already has a
   * folio today with priority points other than 0. Returns the new total points, or an empty
   * string.
   */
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
                // Fields of the points row by position: initial, manual, time and final total.
                ini=AGUtiles.get(arTotales,0);
                manual=AGUtiles.get(arTotales,1);
                tiempo=AGUtiles.get(arTotales,2);
                resTot=AGUtiles.get(arTotales,3);
                if(valor==true){
                    // NirTecnico is a technician nir; it is converted to the technician id that
                    // ValFgoTecnico expects.
                    idTecnico=getNirTecnico(NirTecnico.toString());
                    TecFgo=ValFgoTecnico(idTecnico);
                    // Empty means no folio of this technician today has priority points other than
                    // 0, and only then is the fire priority applied.
                    if(TecFgo.equals("")){
                    Resultado=updatefuegoON(ResFuego,resTot,folio);
                     }
                }
                else{
                   // tiempo goes into the parameter named man and manual into tiemp.
                   // updatefuegoOFF only adds the three values, so the swap does not change the
                   // total.
                   Resultado=updatefuegoOFF(ini,tiempo,manual,resTot, folio); 
                }
            
            }
        }
    }
  return Resultado;
  }
  /**
   * Reads the fire factor: WFCODREG of the WFRCATGEN row whose type is "FUEGO". Returns it as
   * text, or an empty string when there is no connection or on error. updatefuegoON parses it as
   * an int.
   */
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
  /**
   * Returns the first WFTFOLIPTO row for the folio, with initial, manual, time and final points,
   * or an empty list.
   */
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
  /**
   * Applies the fire factor to an order's points. With factor 3 and total 50, priority points are
   * 3*50-50 = 100 and the new total is 100+50 = 150, which is factor times total. WFINGCPTOS on
   * the order gets the new total, then WFTFOLIPTO gets the priority and total. Returns the total
   * as text when the second update reports OK, otherwise an empty string.
   */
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
         // A non-numeric factor or total throws here; the catch logs it and the method returns an
         // empty string.
         val1=Integer.parseInt(ResFuego.trim());
         val2=Integer.parseInt(ResTOT.trim());
         OpPri=(val1*val2)-val2;
         String prioridad= String.valueOf(OpPri);
         OpTot=OpPri+val2;
         total=String.valueOf(OpTot);
         arrParam.add(prioridad);
         arrParam.add(total);
         arrParam.add(folio);
         sbQuery.append("UPDATE ").append(db2).append(".WFTAGINFGR SET WFINGCPTOS= ? WHERE WFINGFOLIO =? ");
         // Bound from the two varargs (total and folio); arrParam belongs to the second update.
         // The result of this update is not kept, so only the second update decides the return
         // value.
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
    /**
     * Removes the fire priority. The new total is initial plus manual plus time points (for
     * example 10+5+2 = 17), and the priority points are reset to "0". The same two updates as in
     * updatefuegoON follow, and the total is returned on success, otherwise an empty string.
     */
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
         // Any of the three values that is not numeric throws, and the method returns an empty
         // string.
         val1=Integer.parseInt(ini.trim());
         val2=Integer.parseInt(man.trim());
         val3=Integer.parseInt(tiemp.trim());
         OpPri=val1+val2+val3;
         total=String.valueOf(OpPri);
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


    /**
     * Returns every WFESTADO row with state code, colour (WFFILLER01) and description, unfiltered.
     */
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
  
 /**
  * Option keys and paths from WFTOPCION for flows that start at the given state and qualifier with
  * WFFJOAOM "M", ordered by module name, company and profile.
  */
 public ArrayList getOpciones(String estado, String calificador)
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
        
        sbQuery.append("SELECT A.WFTFOCLAVE, WFTFOPATH FROM  ").append(db2).append(".WFTOPCION A, ").append(db2).append(".WFESTAFJO B, ").append(db2).append(".WFTMODULOS "); 
        sbQuery.append("WHERE WFTFONIRPA IN (SELECT WFTPANIR FROM ").append(db2).append(".WFTFJOPANT) "); 
        sbQuery.append("AND WFNIRFJO IN (SELECT A.WFTFONIRFJ FROM ").append(db2).append(".WFTOPCION) ");  
        sbQuery.append(" AND WFEDOACTUA = ? AND WFCALIFACT = ?  AND ");
        sbQuery.append("WFMODULO = WFMOTNIR AND WFFJOAOM=?"); 
        sbQuery.append(" ORDER BY WFMOTMODUL,WFEMPRESA,WFPERFIL");
        SQLStatics.doQuery(con, sbQuery.toString(), arrContenedor, true, new String[]{estado, calificador, "M"});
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
    /**
     * Screen paths and their sequence for the manual flows that leave the given state and
     * qualifier for this module, company and profile, ordered by sequence. The first six bound
     * values are shared by both query variants.
     */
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
             // With a target state, rows are narrowed to that target and to qualifiers containing
             // calCam: "X" is bound as "%X%". An empty calCam gives "%%", which accepts any
             // non-null qualifier.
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
 

 /**
  * Distinct module, option path and option key for all manual flows. The ORDER BY on module keeps
  * each module's rows together, which getMenu relies on, because it opens a new group only when
  * the module changes.
  */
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

       /**
        * Distinct manual state changes per module: module, target state, target qualifier,
        * movement type, sequence and description. States whose WFFILLER05 is "N" are skipped. Rows
        * are sorted by module, state and qualifier so that getMenu and getMenuEdos can group
        * consecutive rows.
        */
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
       
        /**
         * For a parent folio, lists the related orders whose parent number equals it but whose own
         * reference differs from it. Only the DM colours AMARILLO and ROJO, as produced by the
         * list queries, build this query.
         */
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

    
    /**
     * Flow rows from the given state and qualifier to ASIGNADA for this module name, company and
     * profile, with WFFJOAOM "M". For "reasignar" the current state is forced to PENDIENTE, so a
     * reassignment uses the PENDIENTE-to-ASIGNADA flow.
     */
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
				// Seven values in marker order; the last one fixes the target state.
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

    /**
     * Records the same WFESTARESP row per folio as insertaEstados. It takes the module as given,
     * with no name-to-id lookup, and for "reasignar" records PENDIENTE as the current state.
     * Returns the folios whose insert reported OK.
     */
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
		            
		            // A failed folio is skipped and the loop continues; only successes reach
		            // arrFol.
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
	/**
	 * Assigns a list of orders to one technician with a single multi-row INSERT into WFTASIGINI.
	 * The lists centro, zona, distrito, folio, folioRef and puntos are parallel: element x of each
	 * describes the same order. cboSF picks the numbering: "S" and "F" give every row the same
	 * next priority, and "" gives consecutive priorities to orders still PENDIENTE. Returns "OK"
	 * or an error text; any other cboSF yields the error text.
	 */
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
				// Mode S: the next priority is one above the highest priority the technician
				// already has today among rows whose WFPATHRCOM is not later than now. With a
				// maximum of 4, every new row gets priority and sequence 5.
				if(cboSF.equals("S")){
					sbQuery.append(	"SELECT MAX(WFPATPRIOR) AS PRIORIDAD FROM ").append(db2).append(".WFTASIGINI " );
					sbQuery.append(	"WHERE WFPATNIRTE = ? AND WFPATFHCOM = CURRENT_DATE AND WFPATHRCOM <=CURRENT_TIME ");
					SQLStatics.doQuery(con, sbQuery.toString(), mapData, true, nirTec);
					sbQuery.setLength(0);
					
					// No matching rows means no maximum, and numbering starts from 0.
					if(AGUtiles.get(mapData, "PRIORIDAD").length()>0){
						ptosTraTab = Integer.parseInt(AGUtiles.get(mapData, "PRIORIDAD"));
					}else{
						ptosTraTab = 0;
					}
						
					
					sbQuery.append(" INSERT INTO " ).append( db2 ).append( ".WFTASIGINI " );
					sbQuery.append(" (WFPATNIRTE, WFPATCENTR, WFPATZONA, WFPATDISTO, WFPATFOLOT, WFPATFOLRE, WFPATPUNTO, WFPATPRIOR, WFPATSECUE, WFPATFHCOM ) VALUES ");
					
					// One tuple of ten markers per order. With 3 orders the statement has 3 tuples
					// and arrParam holds 30 values, in column order.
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
					
					// Mode F works like S, except that the maximum covers all of today's rows
					// regardless of time.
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
					
					// Reassignment first moves the folios' existing rows to yesterday, so they
					// drop out of today's maximum and today's priority order. The result is only
					// logged; a failure here does not prevent the new insert.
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
					
					// The maximum is read after the move, so the old rows of these folios no
					// longer count.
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
					
					// Keeps only folios still PENDIENTE. The status is the first bound value,
					// followed by one value per folio.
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
					
					// Priorities are consecutive: with a maximum of 4 and two pending folios they
					// get 5 and 6, because y starts at 1. Each folio returned by the query is
					// looked up in the folio list to take the matching entries of the other
					// parallel lists.
					for(x=0; x <arrInfo.size();x++){
						int i = folio.indexOf(arrInfo.get(x)); // renglon del folio en las listas recibidas
						
						if(x==0){
							sbQuery.append( " (?,?,?,?,?,?,?,?,?,?) " );
						}else{
							sbQuery.append( ", (?,?,?,?,?,?,?,?,?,?) " );  
						}
						
						ptosTraTab2 = ptosTraTab+y;
						y=y + 1;
						
						arrParam.add(nirTec);
						arrParam.add(AGUtiles.get(centro,i));
						arrParam.add(AGUtiles.get(zona,i));
						arrParam.add(AGUtiles.get(distrito,i));
						arrParam.add(AGUtiles.get(arrInfo,x));
						arrParam.add(AGUtiles.get(folioRef,i));
						arrParam.add(AGUtiles.get(puntos,i));
						arrParam.add(String.valueOf(ptosTraTab2 ));
						arrParam.add(String.valueOf(ptosTraTab2));
						arrParam.add(fecha);			
					}
					
					
					respuesta = SQLStatics.doUpdateMain( con, sbQuery.toString(), arrParam );
				
				}
				
				// Reduces the statement result to "OK" or a fixed error text.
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
	
	/**
	 * Returns WFFILLER03 and WFFILLER04 of the given state as a list of rows; the list is empty
	 * when the state is unknown.
	 */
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

  

	/**
	 * Updates an order's task and dates. Each date arrives as day/month/year with a separate start
	 * time and is combined into a database timestamp; an empty date is written as the fixed
	 * timestamp literal. CamFjo "Y" also resets the order to NUEVO, blanks qualifier, zone and
	 * centre, and writes a history row. "N" updates only the task, the dates and WFINGELPPL. Any
	 * other CamFjo yields the error text.
	 */
	public String Actualizar(String CamFjo,String nirTarea, String tarea, 
			String fechaCarga,  String horaICarga, String horaFCarga, String fechaAgen,String horaIAgen, String horaFAgen,String fechaCita, String horaCita, String folio, String Distrito)  {

		logger.logInf(HDR, new StringBuffer(".CamFjo = ").append(CamFjo).toString()) ;
		logger.logInf(HDR, new StringBuffer(".nirTarea = ").append(nirTarea).toString()) ;
		logger.logInf(HDR, new StringBuffer(".tarea = ").append(tarea).toString()) ;
		logger.logInf(HDR, new StringBuffer(".fecha carga = ").append(fechaCarga).toString()) ;
		logger.logInf(HDR, new StringBuffer(".horaI carga = ").append(horaICarga).toString()) ;
		logger.logInf(HDR, new StringBuffer(".horaF carga = ").append(horaFCarga).toString()) ;
		logger.logInf(HDR, new StringBuffer(".fecha Agenda = ").append(fechaAgen).toString()) ;
		logger.logInf(HDR, new StringBuffer(".horaI Agenda = ").append(horaIAgen).toString()) ;
		logger.logInf(HDR, new StringBuffer(".horaF Agenda = ").append(horaFAgen).toString()) ;
		logger.logInf(HDR, new StringBuffer(".fechaCita = ").append(fechaCita).toString()) ;
		logger.logInf(HDR, new StringBuffer(".horaCita = ").append(horaCita).toString()) ;
		logger.logInf(HDR, new StringBuffer(".folio = ").append(folio).toString()) ;
		logger.logInf(HDR, new StringBuffer(".Distrito = ").append(Distrito).toString()) ;
		
		ArrayList arrParam = new ArrayList () ;
		StringBuffer sbQuery = new StringBuffer ();
		Connection con = null ;
		IConnManager conMngr = ModuloWEB.getConnMngrInstance () ;
		String db2 = conMngr.getEsquemaDB2() ;
String respuesta="",estado="NUEVO",FFCarga="",FFAgenda="",FFCita="";
		StringBuffer idTarea = new StringBuffer();	
		
		if (fechaCarga.equals("")==false)
		{
			// The pieces are joined as "dd/MM/yyyy-HH:mm:ss.000". formatoFecha reads up to the
			// seconds, ignores the rest, and returns "yyyy-MM-dd HH:mm:ss". An unparsable value
			// becomes an empty string.
			FFCarga=formatoFecha(new StringBuffer(fechaCarga).append("-").append(horaICarga).append(".000").toString());
		}
		if (fechaAgen.equals("")==false)
		{
			FFAgenda=formatoFecha(new StringBuffer(fechaAgen).append("-").append(horaIAgen).append(".000").toString());
		}
		if (fechaCita.equals("")==false)
		{
			FFCita=formatoFecha(new StringBuffer(fechaCita).append("-").append(horaCita).append(".000").toString());
		}
		
		try
		{
			con = conMngr.getConnection() ;
			if (con != null)
			{
				// Without a task id, the current one is read from the order, so the update below
				// keeps it.
				if(nirTarea.equals(""))
				{
					
					sbQuery.append("SELECT WFINGTTARE FROM  ").append(db2).append(".WFTAGINFGR ").append ("WHERE WFINGFOLIO = ? ");
					SQLStatics.doQuery(con, sbQuery.toString (), idTarea, true, new Object [] { folio });
					nirTarea=idTarea.toString();
				}
				
			
				if (CamFjo.equals("Y"))
				{
					
					sbQuery.setLength (0) ;
					// The dates map as follows: carga into WFINGFCOMP and WFINGHCOMP, agenda into
					// WFINGFCITA and WFINGHCITA, and cita into WFINGFHAGE. The values added below
					// must keep this order.
					sbQuery.append("UPDATE ").append(db2).append(".WFTAGINFGR SET WFINGTTARE = ? , WFTIPTAREA = ?, ")
				  .append("WFINGFCOMP = ?,  WFINGHCOMP = ?, WFINGFCITA = ?, WFINGHCITA = ?, WFINGFHAGE = ?, ")			
				  .append("WFINGSTATU = ?, WFINGCALIF = ?, WFINGELPPL= ?, WFINGAZONA = ?, WFINGCNTRO = ? ").append (" WHERE WFINGFOLIO = ? ");
					// asigna valores al query
	
					 arrParam.add(nirTarea);
					 arrParam.add(tarea);
					 if (fechaCarga.equals("")==false){
					 arrParam.add(FFCarga);
					 }else{
					 arrParam.add("0001-01-01 00:00:00.000000");	 
					 }
					 
					 arrParam.add(horaFCarga);
					 if (fechaAgen.equals("")==false){
					 arrParam.add(FFAgenda);
					 }else{
					 arrParam.add("0001-01-01 00:00:00.000000");	 
					 }	
					
					 arrParam.add(horaFAgen);					 
					 if (fechaCita.equals("")==false){
					 arrParam.add(FFCita);
					 }else{
					 arrParam.add("0001-01-01 00:00:00.000000");	 
					 }	
					 
					 // Status NUEVO with an empty qualifier. Distrito goes to WFINGELPPL, and zone
					 // and centre are blanked.
					 arrParam.add("NUEVO");
					 arrParam.add("");
					 arrParam.add(Distrito);					 
					 arrParam.add("");
					 arrParam.add("");
					 arrParam.add(folio);					 
					 
					 // actualiza
					 respuesta = SQLStatics.doUpdateMain(con, sbQuery.toString (), arrParam) ;
					 if (respuesta.startsWith("OK")) 
					 {
						 respuesta = "OK" ;						 
					 }
					 else
						 respuesta="Error al Actualizar";
					 			
					 
					 arrParam.clear();	    
					 sbQuery.setLength (0) ;
						
					 // On success respuesta was just set to the literal "OK", so this reference
					 // comparison is true exactly in that case. The history row copies folio,
					 // parent, load folio and task type from the updated order, with state NUEVO
					 // and the current timestamps.
					 if (respuesta=="OK"){

						 sbQuery.append(" INSERT INTO ").append (db2).append(".WFHESTAOT ");
						 sbQuery.append(" (WFFOLINT, WFFOLPADRE, WFFOLCARGA, WFTIPTAREA, WFESTAUS, WFFECINS, WFFECACT) ");
						 sbQuery.append(" SELECT ");
						 sbQuery.append(" WFINGFOLIO, WFINGFOLPA,WFINGFFOLC,WFTIPTAREA,'").append(estado).append("',CURRENT TIMESTAMP,CURRENT TIMESTAMP") ;
						 sbQuery.append(" FROM ").append (db2).append(".WFTAGINFGR ");
						 sbQuery.append(" WHERE  WFINGFOLIO = ? ");
						 arrParam.add(folio);	
						 
						 respuesta = SQLStatics.doUpdateMain(con, sbQuery.toString (), arrParam) ;						 						 
					 }
                
					
				}
				else if (CamFjo.equals("N")) {	
					
					sbQuery.setLength (0) ;
					arrParam.clear();
					sbQuery.append("UPDATE ").append(db2).append(".WFTAGINFGR SET WFINGTTARE = ? , WFTIPTAREA = ?, ").append ("WFINGFCOMP = ?,  WFINGHCOMP = ?, WFINGFCITA = ?, WFINGHCITA = ?, WFINGFHAGE = ?, WFINGELPPL= ? WHERE WFINGFOLIO = ? ");
					// asigna valores al query	
					 arrParam.add(nirTarea);
					 arrParam.add(tarea);
					 if (fechaCarga.equals("")==false){
					 arrParam.add(FFCarga);
					 }else{
					 arrParam.add("0001-01-01 00:00:00.000000");	 
					 }
					 arrParam.add(horaFCarga);
					 if (fechaAgen.equals("")==false){
					 arrParam.add(FFAgenda);
					 }else{
					 arrParam.add("0001-01-01 00:00:00.000000");	 
					 }	
					 arrParam.add(horaFAgen);					 
					 if (fechaCita.equals("")==false){
					 arrParam.add(FFCita);
					 }else{
					 arrParam.add("0001-01-01 00:00:00.000000");	 
					 }	 
					 arrParam.add(Distrito);
					 arrParam.add(folio);		      
					 
					 // actualiza
					 respuesta = SQLStatics.doUpdateMain(con, sbQuery.toString (), arrParam) ;                   
				}
								
			    // After "Y", only the history insert's result is checked here; after "N", the
			    // update's result is.
			    if ( respuesta.startsWith("OK"))
			       respuesta = "OK" ;
			    else
			       respuesta = "Error al Actualizar Estado";
				
				logger.logInf(HDR, ".Actualizar()_ ", respuesta);
	        }
			else
			{
				logger.logInf(HDR, ".Actualizar()_ Error de Conexion_: Sin Conexión a la Base de Datos");
			}      	
			
 		}
		catch(Exception ex)
		{
			logger.logInf(HDR, ".Actualizar()_ Exception_:", ex);
		}
		finally
		{
			if ( con != null )
				conMngr.closeConexion(con);
		}
		
		return respuesta ;
	}
	
	/* **************** INSERTA REGITROS A LA TABLA ASIGNADOS *************************** */
	public String InsertAsigFue(String nitTec,String centro, String zona, String distrito, String folio, String folioRef, String puntos, String empresa, String estado, String calificador, String modulo, String perfil, String usuario, String libreria)
	{
		// Assigns one order to a technician as urgent, then changes its state. The new row takes
		// the technician's lowest priority number for today, and every other row of today moves
		// down by one; with no rows today the order gets priority 1. After the insert it looks up
		// the flow to ASIGNADA, records the state change, runs the AS/400 program, and writes the
		// observation "Asignado por Fuego" when a date comes back. Returns "OK" or an error text.
		logger.logInf(HDR, new StringBuffer(".nitTec = ").append(nitTec)
				.append(".centro = ").append(centro).append(".zona = ").append(zona)
				.append(".distrito = ").append(distrito).append(".folio = ").append(folio)
				.append(".folioRef = ").append(folioRef).append(".puntos = ").append(puntos)
				.append(".empresa = ").append(empresa).append(".estado = ").append(estado)
				.append(".calificador = ").append(calificador).append(".modulo = ").append(modulo)
				.append(".perfil = ").append(perfil).toString()) ;
		
		ArrayList arrParam = new ArrayList() ;
		StringBuffer sbQuery = new StringBuffer () ;
		Connection con = null ;
		IConnManager conMngr = ModuloWEB.getConnMngrInstance () ;
		String db2 = conMngr.getEsquemaDB2() ;
		String respuesta = "" ;
		int x=0;
		ArrayList arrFolio=new ArrayList();
		
		ArrayList arrEstado = new ArrayList();
		ArrayList auxdatos = new ArrayList();
		ArrayList arrInsEst = new ArrayList ();
		ArrayList arrRPG=new ArrayList ();
		
		String tipoMov="",estCamb="",calCamb="",secuencia="",fecha="",error="",observacion="Asignado por Fuego";
		HashMap mapData = new HashMap();
		int i=0;
		
		try
		{
			con = conMngr.getConnection() ;
			if (con != null)
			{
				
				sbQuery.append("SELECT MIN(WFPATPRIOR) AS PRIORIDAD FROM ").append(db2)
				.append(".WFTASIGINI WHERE WFPATNIRTE = ? AND WFPATFHCOM = CURRENT_DATE ") ;
			    SQLStatics.doQuery (con, sbQuery.toString (), mapData, true, new Object [] {nitTec});
				// A non-empty minimum means the technician already has rows today. Example: with
				// priorities 1, 2 and 3, the new folio is inserted with 1, and the update below
				// turns the others into 2, 3 and 4.
				if(AGUtiles.get (mapData, "PRIORIDAD").length()>0)
				{
					sbQuery.setLength (0) ;
					arrParam.clear();	    
					
					int ptosTraTab = Integer.parseInt(AGUtiles.get (mapData, "PRIORIDAD"));
				    
			        sbQuery.append(" INSERT INTO ").append (db2).append(".WFTASIGINI ");
			        sbQuery.append(" (WFPATNIRTE, WFPATCENTR, WFPATZONA, WFPATDISTO, WFPATFOLOT, WFPATFOLRE, WFPATPUNTO, WFPATPRIOR, WFPATSECUE, WFPATFHCOM ) ");
			        sbQuery.append(" VALUES (?,?,?,?,?,?,?,?,?,CURRENT_DATE ) ");
				                                           
			        // asigna valores al query
			        arrParam.add(nitTec) ;
			        arrParam.add(centro);	
			        arrParam.add(zona);
			        arrParam.add(distrito);
			        arrParam.add(folio);	
			        arrParam.add(folioRef);
			        arrParam.add(puntos);
			        arrParam.add(String.valueOf(ptosTraTab));
			        arrParam.add(String.valueOf(ptosTraTab));				        
				        
			        respuesta = SQLStatics.doUpdateMain(con, sbQuery.toString (), arrParam) ;
			        
			        if(respuesta.startsWith("OK"))
			        {
			        	sbQuery.setLength (0) ;
			        	arrParam.clear();
			        	// Excludes the folio just inserted, so it keeps the front position.
			        	sbQuery.append("UPDATE ").append(db2).append(".WFTASIGINI SET WFPATPRIOR = WFPATPRIOR+1, WFPATSECUE = WFPATSECUE+1 WHERE WFPATNIRTE= ?  ")
			        	.append(" AND WFPATFHCOM = CURRENT_DATE AND  WFPATFOLOT <> ?") ;
			        	
			        	respuesta = SQLStatics.doUpdate(con, sbQuery.toString(), nitTec,folio);
			        	
			        	if(respuesta.startsWith("OK"))
		            	{
		            		arrFolio.add(folio);
		            			// Passing "" as reasignar keeps the caller's state unchanged.
		            			arrEstado = getEstadosAsig(estado, calificador, modulo, empresa, perfil,"");
		            		
		            			if(arrEstado.size() > 0){
		            			// Each row overwrites the previous values, so the last flow row
		            			// returned is the one used.
		            			for(i=0;i<arrEstado.size();i++){
		            				auxdatos = (ArrayList) arrEstado.get(i);
		            				tipoMov = AGUtiles.get (auxdatos, 0);
		            				estCamb = AGUtiles.get (auxdatos, 1);
		            				calCamb = AGUtiles.get (auxdatos, 2);
		            				empresa = AGUtiles.get (auxdatos, 3);
		            				perfil = AGUtiles.get (auxdatos, 4);
		            				modulo = AGUtiles.get (auxdatos, 5);
		            				secuencia = AGUtiles.get (auxdatos, 6);
		            	        }
		            			// estado and calificador are the current state. Movement type,
		            			// sequence, module id, company and profile come from the flow row
		            			// above.
		            			arrInsEst = insertaEstadosAsig(modulo, tipoMov, estado, calificador, arrFolio, empresa, perfil, secuencia,"");
		            			
		            			if(arrInsEst.size() > 0){
		                			
		            				// Only the folios recorded in WFESTARESP are sent; the
		            				// expediente, observation, channel and user slots are sent
		            				// empty.
		            				arrRPG = ejecutaRPG(arrInsEst, libreria, "", "", "", "");
		                			
		            				if(arrRPG.size()>0){
		            					fecha = AGUtiles.get(arrRPG, 0).trim();
		                					error= AGUtiles.get(arrRPG, 1).trim();
		                					// A returned date is the timestamp that actObservacion
		                					// matches as WFFECINS. Without a date, a non-empty
		                					// error text replaces respuesta and becomes the
		                					// generic failure message below unless it starts with
		                					// OK.
		                					if(fecha.length()>0){
		                						actObservacion(arrFolio, fecha, estCamb, calCamb, observacion, usuario,libreria);
		                					}else if(error.length()>0){
		                						respuesta=error;
		                					}		                				
		            					}
		                			
		            			}
		            		}
		            	
		            }
			        }
			        
				}
				else
				{
					sbQuery.setLength (0) ;
					arrParam.clear();

					sbQuery.append(" INSERT INTO ").append (db2).append(".WFTASIGINI ");
					sbQuery.append(" (WFPATNIRTE, WFPATCENTR, WFPATZONA, WFPATDISTO, WFPATFOLOT, WFPATFOLRE, WFPATPUNTO, WFPATPRIOR, WFPATSECUE, WFPATFHCOM ) ");
					sbQuery.append(" VALUES (?,?,?,?,?,?,?,?,?,CURRENT_DATE ) ");
			                 
			 
			        // asigna valores al query
			        arrParam.add(nitTec) ;
			        arrParam.add(centro);	
			        arrParam.add(zona);
			        arrParam.add(distrito);
			        arrParam.add(folio);	
			        arrParam.add(folioRef);
			        arrParam.add(puntos);
			        // x is still 0 here, so the technician's first row of the day gets priority
			        // and sequence 1.
			        arrParam.add(String.valueOf(x+1));
			        arrParam.add(String.valueOf(x+1));				        
				        
			        respuesta = SQLStatics.doUpdateMain(con, sbQuery.toString (), arrParam) ;
		            if(respuesta.startsWith("OK"))
		            {
		            	arrFolio.add(folio);
		            	arrEstado = getEstadosAsig(estado, calificador, modulo, empresa, perfil,"");
		    		
		            	if(arrEstado.size() > 0){
		            		for(i=0;i<arrEstado.size();i++){
		            			auxdatos = (ArrayList) arrEstado.get(i);
		            			tipoMov = AGUtiles.get (auxdatos, 0);
		            			estCamb = AGUtiles.get (auxdatos, 1);
		            			calCamb = AGUtiles.get (auxdatos, 2);
		            			empresa = AGUtiles.get (auxdatos, 3);
		            			perfil = AGUtiles.get (auxdatos, 4);
		            			modulo = AGUtiles.get (auxdatos, 5);
		            			secuencia = AGUtiles.get (auxdatos, 6);
		            		}
		            		arrInsEst = insertaEstadosAsig(modulo, tipoMov, estado, calificador, arrFolio, empresa, perfil, secuencia,"");
		            			
		            		if(arrInsEst.size() > 0){
                			
		            			arrRPG = ejecutaRPG(arrInsEst, libreria, "", "", "", "");
                			
		            			if(arrRPG.size()>0){
		            				fecha = AGUtiles.get(arrRPG, 0).trim();
		            				error= AGUtiles.get(arrRPG, 1).trim();
		            				if(fecha.length()>0){
		            					actObservacion(arrFolio, fecha, estCamb, calCamb, observacion, usuario,libreria);
		            				}else if(error.length()>0){
		            					respuesta=error;
		            				}		                				
		            			}
                			
		            		}
		            	}
			        }
				}		      
	            
			   // The state-change steps leave respuesta alone unless the program returned an
			   // error, so a successful insert and shift alone yield "OK".
			   if ( respuesta.startsWith("OK"))
			      respuesta = "OK" ;
			   else
			      respuesta = "Error en Proceso de Asignar Técnico";
				
				logger.logInf(HDR, ".InsertAsigFue()_ ", respuesta);
			}
			else
			{
				logger.logInf(HDR, ".InsertAsigFue()_ Error de Conexion_: Sin Conexión a la Base de Datos");
			}  
		}
		catch(Exception ex)
		{
			logger.logInf(HDR, ".InsertAsig()_ Exception_:", ex);
		}
		finally
		{
			if ( con != null )
				conMngr.closeConexion(con);
		}
		
		return respuesta ;
	}
	/* **************** INSERTA REGITROS A LA TABLA ASIGNADOS FUEGO *************************** */
	
	/* **************** ACTUALIZA REGITROS DE LA TABLA ASIGNADOS FUEGO *************************** */
	public String ActAsigFue(String nitTec, String folio, String puntos)
	{
		// Moves an existing assignment to the front of the technician's day and sets its points.
		// It reads the folio's current priority, gives the folio today's lowest priority, and
		// moves down by one the other rows of today whose priority was below the old value. An
		// unknown folio for this technician yields the error text.
		logger.logInf(HDR, new StringBuffer(".nitTec = ").append(nitTec).toString()) ;
		logger.logInf(HDR, new StringBuffer(".folio = ").append(folio).toString()) ;
		logger.logInf(HDR, new StringBuffer(".puntos = ").append(puntos).toString()) ;
		ArrayList arrParam = new ArrayList() ;
		StringBuffer sbQuery = new StringBuffer () ;
		Connection con = null ;
		IConnManager conMngr = ModuloWEB.getConnMngrInstance () ;
		String db2 = conMngr.getEsquemaDB2() ;
		String respuesta = "" ;
		
		ArrayList arrFolio=new ArrayList();
		HashMap mapData = new HashMap();
		
		try
		{
			con = conMngr.getConnection() ;
			if (con != null)
			{
				// Current priority of this folio for the technician; without a row nothing is
				// changed.
				sbQuery.append("SELECT WFPATPRIOR FROM ").append(db2)
				.append(".WFTASIGINI WHERE WFPATNIRTE = ? AND WFPATFOLOT= ? ");
				SQLStatics.doQuery(con, sbQuery.toString(), arrFolio, true, new Object[]{nitTec, folio});
				logger.logInf(new StringBuffer("arrFolio ").append(arrFolio).toString()) ;
				
				if ( !arrFolio.isEmpty() )
				{

					sbQuery.setLength (0) ;
					arrParam.clear();	    

					sbQuery.append("SELECT MIN(WFPATPRIOR) AS PRIORIDAD FROM ").append(db2)
					.append(".WFTASIGINI WHERE WFPATNIRTE = ? AND WFPATFHCOM = CURRENT_DATE ") ;
					SQLStatics.doQuery (con, sbQuery.toString (), mapData, true, new Object[] {nitTec});
					logger.logInf(new StringBuffer("mapData ").append(mapData).toString()) ;
					
					if(AGUtiles.get (mapData, "PRIORIDAD").length()>0)
					{
						sbQuery.setLength (0) ;
						arrParam.clear();	    
						int ptosTraTab = Integer.parseInt(AGUtiles.get (mapData, "PRIORIDAD"));

						// The folio takes the day's lowest number as both priority and sequence.
						// Example: folio at 5 and lowest 1; the folio becomes 1, and the next
						// update turns the rows at 1 to 4 into 2 to 5.
						sbQuery.append("UPDATE ").append(db2).append(".WFTASIGINI SET WFPATPUNTO = ?, WFPATPRIOR = ?,  WFPATSECUE = ? ")
						.append(" WHERE WFPATNIRTE= ? AND WFPATFOLOT = ? ") ;
					
						
					
						if( (AGUtiles.isNumerico(AGUtiles.get (arrFolio, 0))) && (ptosTraTab+1 > Integer.parseInt(AGUtiles.get (arrFolio, 0))) )
						{
							respuesta = SQLStatics.doUpdate (con, sbQuery.toString (), puntos,String.valueOf(ptosTraTab),String.valueOf(ptosTraTab),nitTec,folio);
						}
						else{
							respuesta = SQLStatics.doUpdate (con, sbQuery.toString (), puntos,String.valueOf(ptosTraTab),String.valueOf(ptosTraTab),nitTec,folio);
						}
						
						logger.logInf(new StringBuffer("respuesta update 1 ").append(respuesta).toString()) ;
						
						if(respuesta.startsWith("OK"))
						{
							sbQuery.setLength (0) ;
							arrParam.clear();	    

							sbQuery.append("UPDATE ").append(db2).append(" .WFTASIGINI SET WFPATPRIOR = WFPATPRIOR+1, WFPATSECUE = WFPATSECUE+1 WHERE WFPATNIRTE= ?")
							.append(" AND WFPATFHCOM = CURRENT_DATE  AND WFPATPRIOR<? AND WFPATFOLOT <> ? ") ;
						
							respuesta = SQLStatics.doUpdate (con, sbQuery.toString (), nitTec,AGUtiles.get (arrFolio, 0),folio);
							
							logger.logInf(new StringBuffer("respuesta update 2 ").append(respuesta).toString()) ;
							
							// A failed shift is still reported as OK, because the folio update
							// already succeeded.
							if(!respuesta.startsWith("OK"))
							{
								respuesta="OK";
							}
						}

					}
					else
					{
						sbQuery.setLength (0) ;
						arrParam.clear();	    

						// No rows today: the folio gets 1, and only today's rows with a commitment
						// time later than now move down by one. The result of that shift is not
						// checked.
						sbQuery.append("UPDATE ").append(db2).append(".WFTASIGINI SET WFPATPUNTO = ?, WFPATPRIOR = ?,  WFPATSECUE = ?  WHERE WFPATNIRTE= ?  ")
						.append(" AND WFPATFOLOT = ? ") ;

						respuesta = SQLStatics.doUpdate (con, sbQuery.toString (), puntos,"1","1",nitTec, folio);
						
						if(respuesta.startsWith("OK"))
						{
							sbQuery.setLength (0) ;
							arrParam.clear();	    

							sbQuery.append("UPDATE ").append(db2).append(".WFTASIGINI SET WFPATPRIOR = WFPATPRIOR+1, WFPATSECUE = WFPATSECUE+1 WHERE WFPATNIRTE= ?  ")
							.append(" AND WFPATFHCOM = CURRENT_DATE AND WFPATHRCOM >CURRENT_TIME ") ;
							
							SQLStatics.doUpdate (con, sbQuery.toString (), nitTec);
							
						}
					}
					
				}
	            
			   if ( respuesta.startsWith("OK"))
			      respuesta = "OK" ;
			   else
			      respuesta = "Error en Proceso Actualización";
				
				logger.logInf(HDR, ".ActAsigFue()_ ", respuesta);
			}
			else
			{
				logger.logInf(HDR, ".ActAsigFue()_ Error de Conexion_: Sin Conexión a la Base de Datos");
			}  
		}
		catch(Exception ex)
		{
			logger.logInf(HDR, ".ActAsigFue()_ Exception_:", ex);
		}
		finally
		{
			if ( con != null )
				conMngr.closeConexion(con);
		}
		
		return respuesta ;
	}
	/* **************** ACTUALIZA REGITROS DE LA TABLA ASIGNADOS FUEGO *************************** */


	
	/**
	 * Obtiene el listado de OTs de la tabla WFTAGINFGR de acuerdo a los filtros recibidos
	 * y lo regresa en formato JSON
	 */

	public String getOTs(
			String orden, 
			String tecnico, 
			String cvecentro,
			String idgpoasg, 
			String idzonas, 
			String estados, 
			String fechaini, 
			String fechafin, 
			String semaforoFCita, 
			String folio, 
			String empresa,
			String division, 
			String area, 
			String ctrotrabajo, 
			String usuario, 
			String nirCopeBase,
			String filtroCanal
        ){
		
		// Returns the filtered order list as a JSON array for the grid. The filters mirror
		// listadeordenes, with these differences: the reference filter is a substring LIKE on the
		// upper-cased value, the traffic light uses dilation-day buckets, a cope base overrides
		// the work centre, a channel filter is added, and there is no company filter or paging.
		// Each row becomes an object whose two-digit keys take values from fixed select-list
		// positions.
		List<Object> arrContenedor = new ArrayList<Object>();
		Connection con = null;
		IConnManager conMngr = ModuloWEB.getConnMngrInstance();
		String db2 = conMngr.getEsquemaDB2();
		con = conMngr.getConnection();
		
		JSONArray list = new JSONArray();
		JSONObject obj = null;
		
		logger.logInf(HDR, "getOTs() ", nirCopeBase, " ", usuario);
		
		StringBuffer sbStatus = new StringBuffer();
		StringBuffer sbFecha = new StringBuffer();
		StringBuffer sbwhere = new StringBuffer();
		
		String ordenar = " ORDER BY WFINGFOLIO ";
		ArrayList arrParams = new ArrayList();
		sbFecha.append("01/01/0001");
		sbStatus.append("PENDIENTE");
		// Bound to the ZONA subquery, the only marker in the select list, so it must stay first in
		// arrParams.
		arrParams.add("");
		
		try{
			
			if(con != null){

				if(idgpoasg.trim().equals(""))
					idzonas = "";
				
				if(orden.length() > 0 ){
					// For example, orden "ab1" binds "%AB1%" and matches any reference containing
					// AB1.
					sbwhere.append(" WFINGFOLRE LIKE ? ");
					arrParams.add(new StringBuffer("%").append(orden.toUpperCase()).append("%").toString());
				}
				if(tecnico.length() > 0 ){
					if(sbwhere.length() > 0 )
						sbwhere.append(" AND ");
					
					sbwhere.append(" WFINGFOLIO IN (SELECT WFPATFOLOT FROM ")
						   .append(db2).append(".WFTASIGINI,")
						   .append(db2).append(".WFECTECN WHERE WFTCMPONIR = WFPATNIRTE AND WFTECTID  = ?) ");
					arrParams.add(tecnico);
				}
				if(cvecentro.length() > 0 ){
					if(sbwhere.length() > 0 )
						sbwhere.append(" AND ");
					
					sbwhere.append(" WFINGCNTRO=? ");
					arrParams.add(cvecentro);
				}
				if(idzonas.length() > 0 ){
					if(sbwhere.length() > 0 )
						sbwhere.append(" AND ");
					
					sbwhere.append(" WFINGAZONA<>? AND WFINGAZONA in (");
					arrParams.add("");
					// Cada zona de la lista se envia como parametro
					String[] zonas = idzonas.split(",");
					// For example, "3,7" becomes ( ? , ? ) with "3" and "7" after trimming.
					for (int iz = 0; iz < zonas.length; iz++) {
						sbwhere.append(" ? ");
						arrParams.add(zonas[iz].trim());
						if(iz < zonas.length - 1) sbwhere.append(",");
					}
					sbwhere.append(")");
					
				}else if(idgpoasg.length() > 0 ){
					if(sbwhere.length() > 0 )
						sbwhere.append(" AND ");
					
					sbwhere.append(" WFINGAZONA<>? AND WFINGAZONA IN (SELECT WFZONANIR FROM ")
						   .append(db2).append(".WFGPOAZONS WHERE WFGPOANIR=?)");
					arrParams.add("");
					arrParams.add(idgpoasg);
				}
				if(estados.length() > 0 ){
					if(sbwhere.length() > 0 )
						sbwhere.append(" AND ");
					
					sbwhere.append(" WFINGSTATU in (");
					String[] cadena=estados.split(",");
					int ind=0;
					int paramsC = cadena.length;
					for (ind = 0; ind < paramsC ; ind++) {
						sbwhere.append(" ? ");
						arrParams.add(cadena[ind]);
						if(ind < paramsC - 1) sbwhere.append(",");
					}
					sbwhere.append(") ");
				}else{
					if(sbwhere.length() > 0 )
						sbwhere.append(" AND ");
					sbwhere.append(" WFINGSTATU NOT IN (?, ?) ");
					arrParams.add("COMPLETE");
					arrParams.add("COMPLETADA");
				}
				if(fechaini.length() > 0 ){
					if(sbwhere.length() > 0 )
						sbwhere.append(" AND ");
					
					sbwhere.append(" DATE(WFINGFORTR)>=? ");
					arrParams.add(fechaini);
				}
				if(fechafin.length() > 0 ){
					if(sbwhere.length() > 0 )
						sbwhere.append(" AND ");
					
					sbwhere.append(" DATE(WFINGFORTR)<=? ");
					arrParams.add(fechafin);
				}			
				
				if(semaforoFCita.length() > 0){					
					if(sbwhere.length() > 0 )
						sbwhere.append(" AND ");
					
					// Buckets 1-3, 4-7, 8-11, 12 or more, and 0 use the same bounds and names as
					// the grid counters in countXcentro, which passes those names to
					// parent.linkContadorXcentro. "posteriores" and "ingresadas" still compare the
					// appointment date.
					if("anteriores1".equals(semaforoFCita)){
						sbwhere.append("  WFINGDILAC  BETWEEN ? AND ?  ");
						arrParams.add("1");
						arrParams.add("3");
					}else if("anteriores2".equals(semaforoFCita)){
						sbwhere.append("  WFINGDILAC  BETWEEN ? AND ?  ");
						arrParams.add("4");
						arrParams.add("7");
					}else if("anteriores3".equals(semaforoFCita)){
						sbwhere.append("  WFINGDILAC  BETWEEN ? AND ?  ");
						arrParams.add("8");
						arrParams.add("11");
					}else if("anteriores4".equals(semaforoFCita)){
						sbwhere.append("  WFINGDILAC >= ?  ");
						arrParams.add("12");
					}else if("actuales".equals(semaforoFCita)){
						sbwhere.append(" WFINGDILAC=? ");
						arrParams.add("0");
					}else if("posteriores".equals(semaforoFCita)){
						sbwhere.append(" DATE(WFINGFCITA)>CURRENT DATE ");
					}else if("ingresadas".equals(semaforoFCita)){
						sbwhere.append(" DATE(WFINGFCITA) >= DATE('0001-01-01')");
					}			
					 
				}				
				if(folio.length() > 0 ){
					if(sbwhere.length() > 0 )
						sbwhere.append(" AND ");
					
					sbwhere.append(" WFINGFOLIO=? ");
					arrParams.add(folio);
				}
				
				// Division				
				if(division.length() > 0){
					
					if(sbwhere.length() > 0 )
						sbwhere.append(" AND ");
				
					sbwhere.append(" WFINGDIVIS IN( SELECT WFRDIVCLAV FROM ").append(db2).append(".WFRDIVISIO WHERE WFRDIVNIR= ? ) ");
					arrParams.add(division.trim());
					
				}
								
				// Area
				if(area.length() > 0){
					
					if(sbwhere.length() > 0 )
						sbwhere.append(" AND ");
					
					sbwhere.append(" WFINGDAREA IN ( SELECT WFAREACLAV FROM ").append(db2).append(".WFRAREA WHERE WFAREANIR= ? ) ");
					arrParams.add(area.trim());
				}			
				// Cope Base y Centro de Trabajo
				if(nirCopeBase != null && nirCopeBase.length() > 0){
					
					if(sbwhere.length() > 0 )
						sbwhere.append(" AND ");
					
					sbwhere.append(" WFINGCNTRO =( SELECT WFCTCLVE FROM ").append(db2).append(".WFRCTTBJO WHERE WFCTTBJNIR= ? ) ");
					arrParams.add(nirCopeBase.trim());
					
				}else if(ctrotrabajo.length() > 0){	
					
					if(sbwhere.length() > 0 )
						sbwhere.append(" AND ");
					
					sbwhere.append(" WFINGCNTRO IN (SELECT VARCHAR(WFCTTBJNIR) FROM ").append(db2).append(".WFRCTTBJO WHERE WFCTCLVE= ? ) ");
					arrParams.add(ctrotrabajo.trim());
				}
				
				// Canal
				if(filtroCanal.length() > 0){
					
					if(sbwhere.length() > 0 )
						sbwhere.append(" AND ");
					
					sbwhere.append(" WFCANAL = ? ");
					arrParams.add(filtroCanal.trim());
				}
				
				// Basic Where
				if(sbwhere.length() > 0 )
					sbwhere.insert(0, " WHERE ");
				
				StringBuffer sbQuery = new StringBuffer();
				
			    // Positions used by the JSON mapping below: 0 folio, 2 reference, 6 FUN_TECOTS
			    // text, 10 dilation, 17 WFINGFORTR, 21 zone, 26 state description and colour, 27
			    // priority points, 28 WFINGFHAGE, 29 DM, 30 WFINGFCITA, 40 zone id, and 47 to 50
			    // appointment time, completion date and time, and WFINGFEULT. Adding or moving a
			    // column shifts every later index.
			    sbQuery.append("SELECT WFINGFOLIO, ")
					    .append("WFINGREFER, ")
					    .append("WFINGFOLRE, ")
					    .append("WFINGCPTOS AS PUNTOS_TOTALES, ")
					    .append("WFINGSTATU AS ESTATUS, ")
					    .append("WFINGCALIF AS CALIFICADOR, ")
					    .append(db2).append(".FUN_TECOTS('").append(db2).append("',WFINGFOLIO ), ")
					    .append("WFTIPTAREA AS TIPO_TAREA, ")
					    .append(db2).append(".FUN_HABILI ('").append(db2).append("',WFINGTTARE) AS HABILIDAD, ")
					    .append("WFINGDURAC AS DURACION_TAREA, ")
					    .append("WFINGDILAC AS DILACION_TAREA, ")	
					    .append("WFINGTIPOT, WFINGTIPSE, WFINGETAPA, WFINGTECNO, WFINGIDPOR, WFINGFINGR,")
						.append("WFINGFORTR, ")
						.append("CASE WHEN WFINGFCITA IS NULL OR date(WFINGFCITA)=CURRENT DATE THEN '")						
						.append(sbFecha).append("' ")
						.append("WHEN DATE").append("(WFINGFCITA)<current_date THEN 'RED' ")
						.append("WHEN date(WFINGFCITA)=current_date THEN 'GREEN' ")
						.append("WHEN date(WFINGFCITA)>current_date THEN 'BLUE' ")
						.append("END AS COLOR, ")
						.append("DATE(WFINGFCITA), WFINGCNTRO,(SELECT WFRZNCLVE FROM ").append(db2).append(".WFTRELZONA WHERE WFCATNIR=WFINGAZONA AND WFINGAZONA <> ?) AS ZONA, WFINGELPPL, WFINGELSEC, WFINGEMPRE, WFCANAL, ")
						.append("(SELECT WFDESCRIP||'|'||WFFILLER01 FROM ").append(db2).append(".WFESTADO WHERE WFESTADO=WFINGSTATU)")
						.append(" AS COLORSTATUS, ")
						.append("IFNULL((SELECT WFFPTOPRIO FROM ").append(db2).append(".WFTFOLIPTO WHERE WFFPTOFOLI=WFINGFOLIO),0) AS PUNTOSPRIORIDAD, ")
						.append(" WFINGFHAGE, ")
					    .append(" CASE WHEN WFINGFOLPA=0 THEN 'GRIS' ")
					    .append("WHEN VARCHAR(WFINGFOLPA)=WFINGFOLRE THEN 'ROJO' ")
					    .append("ELSE 'AMARILLO' ")
					    .append("END AS DM,  ")
					    .append(" WFINGFCITA, ").append("'', ")
					    .append("'', ").append("'', ")
					    .append("(SELECT WFTRACLAVE FROM ").append(db2).append(".WFRTPTRBJO WHERE VARCHAR(WFTRANIR)=WFINGTRBJO ), ")
					    .append("WFINGINCIS, WFINGFOLPA, WFINGCENTR, WFEQUIPO, WFINGDIVIS, WFINGAZONA, ")
					    .append(" '' AS NOMBRETEC, ") // Nombre Tecnico
					    .append(" '' AS IDTECNICO, ") //idtecnico 
					    .append(" '' AS ESTILO, ")
					    .append(" '', WFINFADI03, WFINFADI04, ")
					    .append(" WFINGHCITA, WFINGFCOMP, WFINGHCOMP, WFINGFEULT   ")
					    .append(" FROM ")
					    .append(db2).append(".WFTAGINFGR ")
					    .append(sbwhere)
					    .append(ordenar);
			    
			    logger.logInf(HDR, "getOTs() ********************************************************************************************INICIA QUERY");
			    logger.logInf(HDR, new StringBuffer(".getOTs() QUERY: ").append(sbQuery).toString());
			    
			    // Every value in arrParams is bound in order, starting with the ZONA value.
			    SQLStatics.doQueryMain(con, sbQuery.toString(), arrContenedor, true, arrParams);

			    logger.logInf(HDR, new StringBuffer(".getOTs() CANTIDAD DE REGISTROS: ").append(arrContenedor.size()).toString());
			    logger.logInf(HDR, "getOTs() *******************************************************************************************TERMINA QUERY");			    

			    String temp = "";
			    StringTokenizer st;
			    
			    Iterator it = arrContenedor.iterator();
			    try {
			     while(it.hasNext()){
					List Aux = (ArrayList)it.next();
	
					obj = new JSONObject();
					// "00" gets the priority points, "01" the DM colour, "02" the dilation, "03"
					// the folio and "04" the reference; several other keys are sent as empty
					// strings.
					obj.put("00", AGUtiles.get(Aux, 27));
					obj.put("01", AGUtiles.get(Aux, 29));
					obj.put("02", AGUtiles.get(Aux, 10));
					obj.put("03", AGUtiles.get(Aux, 0));
					obj.put("04", AGUtiles.get(Aux, 2));
					obj.put("05", AGUtiles.get(Aux, 7));
					obj.put("06", AGUtiles.get(Aux, 4));
					obj.put("07", AGUtiles.get(Aux, 45));
					obj.put("08", "");
					obj.put("11", AGUtiles.get(Aux, 21));
					// The value is padded to 19 characters first, so substring(0,10) and
					// substring(11,19) also work on short or empty values. The first gives the
					// date of a "yyyy-MM-dd HH:mm:ss" value, the second its time; an empty value
					// yields "" after trim.
					obj.put("12", AGUtiles.rPadding(AGUtiles.get(Aux, 28), 19, ' ').substring(0, 10).trim());
					obj.put("13", AGUtiles.get(Aux, 5));
					obj.put("14", AGUtiles.get(Aux, 19));
					obj.put("18", AGUtiles.get(Aux, 17));
					obj.put("20", "");
					obj.put("21", AGUtiles.get(Aux, 9));
					obj.put("22", AGUtiles.get(Aux, 3));
					obj.put("23", AGUtiles.rPadding(AGUtiles.get(Aux, 48), 19, ' ').substring(0, 10).trim());
					obj.put("24", "N");
					obj.put("25", "");
					obj.put("27", AGUtiles.get(Aux, 34));
					obj.put("28", "");
					obj.put("29", AGUtiles.get(Aux, 35));
					obj.put("30", AGUtiles.get(Aux, 22));
					obj.put("31", AGUtiles.get(Aux, 23));
					obj.put("32", AGUtiles.get(Aux, 36));
					obj.put("33", AGUtiles.get(Aux, 37));
					obj.put("34", AGUtiles.get(Aux, 1));
					obj.put("35", "");
					obj.put("36", "");
					obj.put("37", AGUtiles.get(Aux, 46));
					obj.put("38", "");
					obj.put("39", "");
					obj.put("40", "");
					obj.put("41", "");
					obj.put("42", AGUtiles.get(Aux, 22));
					obj.put("43", "");
					obj.put("44", "");
					obj.put("45", "");
					obj.put("46", "");
					obj.put("47", "");
					obj.put("48", "");
					obj.put("49", "");
					obj.put("50", "");
					obj.put("51", "");
					obj.put("52", "");
					obj.put("53", "");
					
					// Indicador segun los puntos de prioridad
					temp = "fireOFF";
					// Positive numeric priority points give "fireON"; anything else, such as "0"
					// or "", gives "fireOFF".
					if(AGUtiles.isNumerico(AGUtiles.get(Aux, 27)))
						temp = Integer.parseInt(AGUtiles.get(Aux, 27)) > 0 ? "fireON":"fireOFF"; 
						
					obj.put("54", temp);

					obj.put("55", AGUtiles.get(Aux, 11));
					obj.put("56", AGUtiles.get(Aux, 12));
					obj.put("57", AGUtiles.get(Aux, 13));
					obj.put("58", AGUtiles.get(Aux, 14));
					obj.put("59", AGUtiles.get(Aux, 15));
					obj.put("60", AGUtiles.get(Aux, 16));
					obj.put("61", AGUtiles.get(Aux, 17));
					obj.put("62", AGUtiles.get(Aux, 20));
					obj.put("63", "");
					obj.put("64", AGUtiles.get(Aux, 40));
					obj.put("65", AGUtiles.get(Aux, 25));
					obj.put("66", AGUtiles.get(Aux, 24));
					obj.put("67", AGUtiles.get(Aux, 18));
					
					
					// COLORSTATUS viene separado por '|'
					st = new StringTokenizer(AGUtiles.get(Aux, 26), "|");
					obj.put("70", st.hasMoreTokens()?st.nextToken():"");
					obj.put("68", st.hasMoreTokens()?st.nextToken():"");
					
					/* Hora al final de los campos de fecha */
					obj.put("82", AGUtiles.get(Aux, 47));
					obj.put("83", AGUtiles.rPadding(AGUtiles.get(Aux, 30), 19, ' ').substring(11, 19).trim());
					obj.put("84", AGUtiles.rPadding(AGUtiles.get(Aux, 28), 19, ' ').substring(11, 19).trim());
					obj.put("85", AGUtiles.rPadding(AGUtiles.get(Aux, 48), 19, ' ').substring(11, 19).trim());
					obj.put("86", AGUtiles.get(Aux, 49));
					obj.put("87", AGUtiles.get(Aux, 50));
					
					obj.put("80", AGUtiles.get(Aux, 8));
					
					obj.put("88", "");
					
					// Resultado de FUN_TECOTS separado por '|'
					st = new StringTokenizer(AGUtiles.get(Aux, 6), "|");
					temp = "";
					obj.put("09", st.hasMoreTokens()?st.nextToken():"");
					obj.put("19", temp = st.hasMoreTokens()?st.nextToken():""); 
					obj.put("15", temp);
					obj.put("16", st.hasMoreTokens()?st.nextToken():"");
					obj.put("17", temp = st.hasMoreTokens()?st.nextToken():"");
					obj.put("26", temp);
					obj.put("69", st.hasMoreTokens()?st.nextToken():"");
					
					obj.put("10", st.hasMoreTokens()?st.nextToken():"");
					
					list.put(obj);
					}
			    // Wraps the array in an object under "lista"; the method returns the array itself.
			    obj = new JSONObject();
	        	obj.put("lista", list);
			    }
			    catch (JSONException e) {
				e.printStackTrace();
			    }
				
			}else{
				logger.logInf(HDR, ".getOTs()_ Error de Conexion_: Sin Conexi\u00f3n a la Base de Datos");	
			}
				
		}catch(Exception ex){
			logger.logInf(HDR, ".getOTs()_ Exception_:", ex);			
		}finally{
			if(con != null)
				conMngr.closeConexion(con);
		}
		// Returns only the array. On a missing connection or an exception it holds whatever rows
		// were added before, possibly none.
		return list.toString();
	}
	
	/**
	 * Obtiene el listado de centros de trabajo de la tabla WFRUSRCOPE
	 * Get para traer listado de centros de trabajo basados en el usuario
	 * */	
    public ArrayList getCopeBase(String usuario){
    	// Cope centres linked to the user: WFRUSRCOPE rows with WFUCTCBASE "1" for the technician
    	// whose WFTECUSR is this user. Each row holds the centre id and its WFCTCLVE key.
    	Connection con = null;  	

		IConnManager conMngr = ModuloWEB.getConnMngrInstance();
		String db2 = conMngr.getEsquemaDB2();
		ArrayList arrContenedor = new ArrayList();
		try{
			con = conMngr.getConnection();
			if(con != null){
			StringBuffer sbQuery = new StringBuffer();
			sbQuery.append("SELECT WFUCTCCOPE, (SELECT WFCTCLVE FROM ").append(db2)
					.append(".WFRCTTBJO WHERE WFCTTBJNIR=WFUCTCCOPE) FROM ").append(db2)
					.append(".WFRUSRCOPE WHERE WFUCTCBASE = ? AND WFUCTCUSRO = (").append("SELECT WFTCMPONIR FROM ").append(db2)
					.append(".WFECTECN WHERE WFTECUSR = ? )");

			logger.logInf(HDR, ".getCopeBase()_ sbQuery_: ", sbQuery);
			logger.logInf(HDR, ".getCopeBase()_ usuario_: ", usuario);
		    		    
		    SQLStatics.doQuery(con, sbQuery.toString(), arrContenedor, true, "1", usuario);
		    logger.logInf(HDR, ".getCopeBase()_ COPE BASE_: ", arrContenedor);
			}else{
				logger.logInf(HDR, ".getCopeBase()_ Error de Conexion_: Sin Conexi\u00f3n a la Base de Datos");	
			}
		}catch(Exception ex){
			logger.logInf(HDR, ".getCopeBase()_ Exception_:", ex);			
		}finally{
			if(con != null)
				conMngr.closeConexion(con);
		}
		return arrContenedor;
    }
	

	
	/**
	 * Obtiene el listado de nir de los grupos de asignaciones de un centro de trabajo.
	 * Get para traer listado de grupos de asignaciones
	 */

	public ArrayList consultaGruposAsigXctro(String nircentro){		
		// Assignment group ids linked to a work centre through WFCTOGPOA. A null or empty centre
		// returns an empty list without opening a connection.
		ArrayList arrContenedor = new ArrayList();
		StringBuffer sbQuery = new StringBuffer(70);
		
		
		Connection con = null;
		IConnManager conMngr = ModuloWEB.getConnMngrInstance();		
		String db2 = conMngr.getEsquemaDB2();
		
		try {
			logger.logInf(HDR,  ".consultaGruposAsigXctro()_ centro: ", nircentro);
			if (nircentro != null && (nircentro.length() > 0)) {
				con = conMngr.getConnection();
				if (con != null) {
					sbQuery.append("SELECT WFGPASINIR FROM ").append(db2).append(".WFGPOASIG WHERE WFGPASINIR IN ");
					sbQuery.append("(SELECT WFGPOANIR FROM ").append(db2).append(".WFCTOGPOA WHERE WFCTONIR = ?)");

					logger.logInf(HDR,  ".consultaGruposAsigXctro()_ query: ", sbQuery);
					SQLStatics.doQuery(con, sbQuery.toString(), arrContenedor, true, 
							nircentro.trim());
	          
					logger.logInf(HDR, ".consultaGruposAsigXctro()_ GruposAsigXctro : ", arrContenedor);
				} else {
					logger.logInf(HDR,  ".consultaGruposAsigXctro()_ Error de Conexion_: Sin Conexi\u00f3n a la Base de Datos");
				} 
			} 
		} catch (Exception ex) {
			logger.logInf(HDR,  ".consultaGruposAsigXctro()_ Exception_:", ex);
		} finally{
			if(con != null)
				conMngr.closeConexion(con);
		}
		return arrContenedor;
	}



	public ArrayList getTotalCanal(String canal){
		// One row with the channel and its number of orders; empty when the channel has none.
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
		// Zone ids for each assignment group, one query per group on the same connection, all
		// appended to one list. A zone shared by several groups appears once per group. Null or
		// empty input returns an empty list.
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
						// Each query appends to arrContenedor, so results accumulate across groups
						// in input order.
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
		// Folio or folios in DESPACHADA assigned to the technician; an empty string means there
		// are none.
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
		// Builds the JSON context menu. It contains two fixed entries, then a group per module
		// with its option paths, then a group per module with its manual state changes, separated
		// by split lines. Both loops need their rows sorted by module, and the second also by
		// target state, because a group is closed only when that value changes.
		JSONArray arrF=new JSONArray();
		JSONArray arrChild=new JSONArray();
		JSONArray arrChild2=new JSONArray();
		JSONObject objMenu=new JSONObject();
		JSONObject objChild=new JSONObject();
		JSONObject objChild2=new JSONObject();
		List arrDatos =new ArrayList();
		List arrAux=new ArrayList();
		arrDatos=getOpcionesMenu();
		Iterator it = arrDatos.iterator();
		try {
			objMenu = new JSONObject();
			objMenu.put("text","HISTORIAL DE EVENTOS");
			objMenu.put("icon","../zntimg/wi0122-16.gif");
			objMenu.put("alias","AGTABMSGDE.jsp");
			objMenu.put("action","menuAccion");
			arrF.put(objMenu);

			objMenu = new JSONObject();
			objMenu.put("text","DETALLE T\u00c9CNICO");
			objMenu.put("icon","../zntimg/wi0096-16.gif");
			objMenu.put("alias","AGDETECNIC.jsp");
			objMenu.put("action","menuAccion");
			arrF.put(objMenu);


			objMenu = new JSONObject();
			objMenu.put("type","splitLine");
			arrF.put(objMenu);

			// moduloBk holds the module of the group that is open; a different module closes that
			// group and opens a new one.
			String moduloBk = "";
			while (it.hasNext()){
				arrAux = (ArrayList) it.next();

				if(!moduloBk.equals(AGUtiles.get(arrAux,0))){
					// isNull(0) is true for an empty array, so a group with no entries is never
					// added. The first module change therefore only opens a group.
					if(!arrChild.isNull(0)){
						objMenu.put("items",arrChild);
						arrF.put(objMenu);
						objMenu = new JSONObject();
						objMenu.put("type","splitLine");
						arrF.put(objMenu);

					}
					arrChild=new JSONArray();
					objMenu = new JSONObject();
					objMenu.put("text",AGUtiles.get(arrAux,0));
					objMenu.put("alias",AGUtiles.get(arrAux,0));
					objMenu.put("icon","../zntimg/wi0096-16.gif");
					objMenu.put("type","group");
					objMenu.put("width","170");
					moduloBk = AGUtiles.get(arrAux,0);
				}

				objChild = new JSONObject();
				objChild.put("text",AGUtiles.get(arrAux,2));
				objChild.put("icon","../zntimg/wi0096-16.gif");
				// Alias "module|path" identifies the option to the client action; obtpathOp lists
				// paths in the same format.
				objChild.put("alias",new StringBuffer(AGUtiles.get(arrAux,0)).append("|").append(AGUtiles.get(arrAux,1)).toString() );
				objChild.put("action","menuAccion");
				arrChild.put(objChild);
			}
			if(!arrChild.isNull(0)){
				objMenu.put("items",arrChild);
				arrF.put(objMenu);
			}

			objMenu = new JSONObject();
			objMenu.put("type","splitLine");
			arrF.put(objMenu);

			// The second section reuses objMenu and the iterator, and it restarts moduloBk and
			// arrChild so the state-change groups start fresh.
			arrDatos=getCambiosEstado();
			it = arrDatos.iterator();
			String edo = "";
			moduloBk = "";
			arrChild=new JSONArray();
			while (it.hasNext()){
				arrAux = (ArrayList) it.next();

				// A new target state or a new module closes any pending qualifier submenu into the
				// current module group.
				if(!(edo.equals(AGUtiles.get(arrAux,1))) || !moduloBk.equals(AGUtiles.get(arrAux,0))){
					if(!arrChild2.isNull(0)){
						objChild.put("items",arrChild2);
						arrChild.put(objChild);
						arrChild2 = new JSONArray();
					}
					if(!moduloBk.equals(AGUtiles.get(arrAux,0))){
						if(!arrChild.isNull(0)){
							objMenu.put("items",arrChild);
							arrF.put(objMenu);
							objMenu = new JSONObject();
							objMenu.put("type","splitLine");
							arrF.put(objMenu);

						}
						arrChild=new JSONArray();
						objMenu = new JSONObject();
						objMenu.put("text","CAMBIO EDO "+AGUtiles.get(arrAux,0));
						objMenu.put("alias","CAMBIO EDO "+AGUtiles.get(arrAux,0));
						objMenu.put("icon","../zntimg/wi0096-16.gif");
						objMenu.put("type","group");
						objMenu.put("width","170");
						moduloBk = AGUtiles.get(arrAux,0);
					}
					objChild = new JSONObject();
					objChild.put("text",AGUtiles.get(arrAux,5));
					objChild.put("icon","../zntimg/wi0096-16.gif");
					// Alias "module|state|movement|sequence". Without a qualifier the state is a
					// clickable leaf; with one it becomes a submenu, filled by the rows that
					// follow.
					objChild.put("alias",new StringBuffer(AGUtiles.get(arrAux,0)).append("|").append(AGUtiles.get(arrAux,1)).append("|").append(AGUtiles.get(arrAux,3)).append("|").append(AGUtiles.get(arrAux,4)).toString() );
					if(AGUtiles.get(arrAux,2).length() == 0){
						objChild.put("action","cambioEdo");
						arrChild.put(objChild);
						// A fresh object, so a later flush never attaches items to the leaf that
						// was just placed.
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
					// Alias "module|state|qualifier|movement|sequence|description", the same
					// format obtpathOp lists for qualified changes.
					objChild2.put("alias",new StringBuffer(AGUtiles.get(arrAux,0)).append("|").append(AGUtiles.get(arrAux,1)).append("|").append(AGUtiles.get(arrAux,2)).append("|").append(AGUtiles.get(arrAux,3)).append("|").append(AGUtiles.get(arrAux,4)).append("|").append(AGUtiles.get(arrAux,5)).toString());
					objChild2.put("action","cambioEdo");
					arrChild2.put(objChild2);
				}

			}
			// Flushes the last submenu and group after the loop.
			if(!arrChild2.isNull(0)){
				objChild.put("items",arrChild2);
				arrChild.put(objChild);
			}
			if(!arrChild.isNull(0)){
				objMenu.put("items",arrChild);
				arrF.put(objMenu);
			}

			// Root object: menu width, the entry list, and the onShow handler name.
			objMenu = new JSONObject();
			objMenu.put("width","200");
			objMenu.put("items",arrF);
			objMenu.put("onShow","applyrule");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return String.valueOf(objMenu) ;
	}

	/**
	 * Same state-change section as the second half of getMenu, returned as a standalone menu
	 * without the fixed entries or option groups.
	 */
	public String getMenuEdos() {
		JSONArray arrF=new JSONArray();
		JSONArray arrChild=new JSONArray();
		JSONArray arrChild2=new JSONArray();
		JSONObject objMenu=new JSONObject();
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
							objMenu.put("items",arrChild);
							arrF.put(objMenu);
							objMenu = new JSONObject();
							objMenu.put("type","splitLine");
							arrF.put(objMenu);

						}
						arrChild=new JSONArray();
						objMenu = new JSONObject();
						objMenu.put("text","CAMBIO EDO "+AGUtiles.get(arrAux,0));
						objMenu.put("alias","CAMBIO EDO "+AGUtiles.get(arrAux,0));
						objMenu.put("icon","../zntimg/wi0096-16.gif");
						objMenu.put("type","group");
						objMenu.put("width","170");
						moduloBk = AGUtiles.get(arrAux,0);
					}
					objChild = new JSONObject();
					objChild.put("text",AGUtiles.get(arrAux,5));
					objChild.put("icon","../zntimg/wi0096-16.gif");
					objChild.put("alias",new StringBuffer(AGUtiles.get(arrAux,0)).append("|").append(AGUtiles.get(arrAux,1)).append("|").append(AGUtiles.get(arrAux,3)).append("|").append(AGUtiles.get(arrAux,4)).toString() );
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
					objChild2.put("alias",new StringBuffer(AGUtiles.get(arrAux,0)).append("|").append(AGUtiles.get(arrAux,1)).append("|").append(AGUtiles.get(arrAux,2)).append("|").append(AGUtiles.get(arrAux,3)).append("|").append(AGUtiles.get(arrAux,4)).append("|").append(AGUtiles.get(arrAux,5)).toString());
					objChild2.put("action","cambioEdo");
					arrChild2.put(objChild2);
				}

			}
			if(!arrChild2.isNull(0)){
				objChild.put("items",arrChild2);
				arrChild.put(objChild);
			}
			if(!arrChild.isNull(0)){
				objMenu.put("items",arrChild);
				arrF.put(objMenu);
			}

			objMenu = new JSONObject();
			objMenu.put("width","200");
			objMenu.put("items",arrF);
			objMenu.put("onShow","applyrule");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return String.valueOf(objMenu) ;
	}

	public String getDescrEstado(String estado){
		// Description of one state code; empty when the code is unknown.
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

	
	
	
	
	
	/**
	 * Método que construye el path de las operaciones disponibles para el módulo indicado.
	 */
	@SuppressWarnings("unchecked")
	public String obtpathOp(String modulo,String estado,String calificador, String empresa, String perfil ) {
		
		// Builds a rule object, named "#" plus module, state, qualifier, company and profile,
		// marked "disable", whose items are menu aliases in the formats getMenu uses. The items
		// are the detail screen, option paths not offered from the current state, state changes
		// outside the user's own flow, and the groups of the other modules. Returns "{}" when
		// there is no connection or on error.
		JSONArray arrF = new JSONArray();	
		JSONObject objRegla = new JSONObject();

		logger.logInf(HDR,new StringBuffer("obtpathOp.estado -----:").append(estado).toString());
		logger.logInf(HDR,new StringBuffer("obtpathOp.calificador -----:").append(calificador).toString());
		logger.logInf(HDR,new StringBuffer("obtpathOp.modulo -------:").append(modulo).toString());

				
		ArrayList  arrContenedor = new ArrayList();	
		ArrayList  arrContenedor2 = new ArrayList();	
		StringBuffer sbQuery = new StringBuffer();
		Connection con = null;		
	
		IConnManager conMngr = ModuloWEB.getConnMngrInstance();
		String db2 = conMngr.getEsquemaDB2();
		
		
		
		try{
			con = conMngr.getConnection();
			if(con != null){
				
				//Obtenemos las operaciones que se pueden generar del SubProjectPath
				ArrayList params = new ArrayList();
				
				// First query: six values in marker order. A non-numeric company is bound as "0".
				params.add(estado);
				params.add(calificador);
				params.add(AGUtiles.isNumerico(empresa)?empresa:"0");
				params.add(perfil);

				params.add(estado);
				params.add(calificador);
								
				// Paths that appear anywhere in the flow tables, minus those of flows that start
				// at this state and qualifier.
				sbQuery.append("SELECT DISTINCT A.WFTFOPATH ").
									append(" FROM ").append(db2).append(".WFTOPCION A, ").append(db2).append(".WFESTAFJO B, ").append(db2).append(".WFTMODULOS C ").
									append(" WHERE B.WFNIRFJO IN (SELECT A.WFTFONIRFJ FROM ").append(db2).append(".WFTOPCION ) AND  B.WFMODULO = C.WFMOTNIR AND ")
									.append(" (B.WFEDOACTUA<> ? OR B.WFCALIFACT<> ? OR WFEMPRESA<>?  OR WFPERFIL=? ) AND A.WFTFOPATH NOT IN ")
									.append("(SELECT  A.WFTFOPATH  FROM ").append(db2).append(".WFTOPCION A, ").append(db2).append(".WFESTAFJO B, ").append(db2).append(".WFTMODULOS C ")
									.append(" WHERE B.WFNIRFJO IN (SELECT A.WFTFONIRFJ FROM ")
									.append(db2).append(".WFTOPCION) AND  B.WFMODULO = C.WFMOTNIR AND B.WFEDOACTUA=? AND B.WFCALIFACT=?  )");
										
		        logger.logInf(HDR,"obtpathOp  sbQuery ", sbQuery);
		        logger.logInf(HDR,new StringBuffer("obtpathOp  Parametros ").append(params).toString());
										
				SQLStatics.doQueryMain(con,sbQuery.toString(), arrContenedor, true,params);
									

							
				Iterator it = arrContenedor.iterator();	
				arrF = new JSONArray();
				
				// The technician detail screen is added to the items except in DESPACHADA,
				// ASIGNADA, COMPLETADA and COMPLETE.
				if(!estado.equals("DESPACHADA") && !estado.equals("ASIGNADA") && !estado.equals("COMPLETADA") && !estado.equals("COMPLETE")){
					arrF.put("AGDETECNIC.jsp");
				}
				
				// Each path as "module|path", matching getMenu's option aliases.
				while (it.hasNext()) 					
				   arrF.put(new StringBuffer(String.valueOf(modulo)).append("|").append(it.next()).toString());									   
				   
				   
				   //Validamos los usuarioa que estan en espera por un cambio de estado que no esta dentro de su lista de operacion.
					sbQuery.setLength(0);
					params.clear();
					arrContenedor.clear(); 	
					// Second query: eleven values. The last six pick out the target states of this
					// profile, company, module and current state, and those states are excluded.
					params.add("M");
					params.add(estado);
					params.add(calificador);
					params.add(AGUtiles.isNumerico(empresa)?empresa:"0");
					params.add(perfil);

					
					params.add(perfil);
					params.add("M");//Tipo de Movimiento para Modulo
					params.add(AGUtiles.isNumerico(empresa)?empresa:"0");
					params.add(modulo);				
					params.add(estado);
					params.add(calificador);
					
					sbQuery.append("SELECT DISTINCT WFEDOCAMB, WFCALCAMB,WFTIPMOV,WFSECUENC,WFDESCRIP ").
								append(" FROM ").append(db2).append(".WFESTAFJO, ").append(db2).append(".WFESTADO ").
								append(" WHERE WFFJOAOM=?  AND ").
								append(" (WFEDOACTUA <> ?  OR WFCALIFACT<> ? OR WFEMPRESA=? OR  WFPERFIL = ?) ")
								.append(" AND WFEDOCAMB NOT IN (SELECT  DISTINCT WFEDOCAMB  FROM ").append(db2).append(".WFESTAFJO ")
								.append(" WHERE WFPERFIL = ? AND WFFJOAOM=? AND WFEMPRESA=? AND WFMODULO = (SELECT WFMOTNIR FROM ")
								.append(db2).append(".WFTMODULOS WHERE WFMOTMODUL = ? ) AND ")
								.append(" WFEDOACTUA = ?  AND WFCALIFACT=?  ) AND WFEDOCAMB=WFESTADO ");
									logger.logInf(HDR,"obtpathOp  sbQuery 2", sbQuery);
									logger.logInf(HDR,new StringBuffer("obtpathOp  Parametros 2").append(params).toString());									
									SQLStatics.doQueryMain(con,sbQuery.toString(), arrContenedor, true,params);	
									logger.logInf(HDR,new StringBuffer("obtpathOp  Resultado 2").append(arrContenedor).toString());
									it = arrContenedor.iterator();
									
									//Agregamos los estados que no estan dentro de su operacion para que el usuario u sistema pueda regresar a un modulo especificado
									//                                                              Movimiento, Estado, Calificador, Secuencia,WFDESCRIP
									while (it.hasNext()){
										
										arrContenedor2 = (ArrayList)it.next();										
										
										// Qualified changes use the six-part alias and unqualified
										// ones the four-part alias, as built in getMenu.
										if(AGUtiles.get(arrContenedor2, 1).length()>0)
											arrF.put(new StringBuffer(String.valueOf(modulo)).append("|")
												.append(AGUtiles.get(arrContenedor2, 0)).append("|")
												.append(AGUtiles.get(arrContenedor2, 1)).append("|")
												.append(AGUtiles.get(arrContenedor2, 2)).append("|")
												.append(AGUtiles.get(arrContenedor2, 3)).append("|")
												.append(AGUtiles.get(arrContenedor2, 4)).toString());									   
										else
											arrF.put(new StringBuffer(String.valueOf(modulo)).append("|")
													.append(AGUtiles.get(arrContenedor2, 0)).append("|")
													.append(AGUtiles.get(arrContenedor2, 2)).append("|")
													.append(AGUtiles.get(arrContenedor2, 3)).toString());									   
												   
										   
									}
				   
				   
						//Agregamos las operaciones de los otros módulos.
					   if(modulo.equals("ORDENES")){
						   
							// Other modules are listed by both their state-change group alias and
							// their option group alias. For ORDENES these are QUEJAS, SISCOPE and
							// SISC_MNTO; for QUEJAS, ORDENES, SISCOPE and SISC_MNTO; otherwise
							// ORDENES and QUEJAS.
							arrF.put("CAMBIO EDO QUEJAS");
							arrF.put("QUEJAS");
										    
							arrF.put("CAMBIO EDO SISCOPE");
							arrF.put("SISCOPE");		
							
							
							arrF.put("CAMBIO EDO SISC_MNTO");
							arrF.put("SISC_MNTO");
										    
								
							
							
						   }else if(modulo.equals("QUEJAS")){										  
								arrF.put("CAMBIO EDO ORDENES");
								arrF.put("ORDENES");										    
										    
								arrF.put("CAMBIO EDO SISCOPE");
								arrF.put("SISCOPE");	
								
								arrF.put("CAMBIO EDO SISC_MNTO");
								arrF.put("SISC_MNTO");											    
								
							
							
						   }else{
							    arrF.put("CAMBIO EDO ORDENES");
							    arrF.put("ORDENES");								   
							    arrF.put("CAMBIO EDO QUEJAS");
							    arrF.put("QUEJAS");

						   }
					   
					   
											   
					   objRegla = new JSONObject();
					   objRegla.put("name",                      
							   	new StringBuffer("#").append(modulo)
								.append(estado)
								.append(calificador)
								.append(empresa)
								.append(perfil).toString());
					    objRegla.put("disable","true");
					    objRegla.put("items",arrF);
					    logger.logInf(HDR,new StringBuffer(".obtpathOp()_ obj  ").append(objRegla).toString());	

				
				
				
				
				
			}else
				logger.logInf(HDR,".getCentros()_ Error de Conexion_: " +
						"Sin ConexiÃ³n a la Base de Datos");	

			
			}catch (Exception ex) {
				logger.logInf(HDR,".getCentros()_ Exception_:",ex);
	    } finally {
			if (con != null)
				conMngr.closeConexion(con);
		}
		return String.valueOf(objRegla) ;

	}

	/**
	 * Realiza las actualización del folio prioridad.
	 * @param nitTec String con el nit del Técnico
	 * @param folio String con el folio a modificar
	 * @return String con el resultado de la actualización.
	 */
	public String ActPrioridad(String nitTec, String folio) {
		
		// Closes the gap a folio leaves in the technician's day: every row of today with a higher
		// priority moves up by one. For example, with the folio at 3, rows at 4 and 5 become 3 and
		// 4. The folio's own row is not touched here, and an unknown folio yields the error text.
		logger.logInf(HDR,new StringBuffer(".nitTec = ").append(nitTec).toString()); 
		logger.logInf(HDR,new StringBuffer(".folio = ").append(folio).toString());
		
		ArrayList arrParam = new ArrayList();
		ArrayList arrFolio = new ArrayList();
		StringBuffer sbQuery = new StringBuffer();
		Connection con = null;
		IConnManager conMngr = ModuloWEB.getConnMngrInstance();
		String db2 = conMngr.getEsquemaDB2();
		String respuesta = "";
		

		
		try{
			con = conMngr.getConnection();//Obtiene la conexión a la base de datos.
			if (con != null){
				//Obtiene la prioridad del folio.
				sbQuery.append("SELECT WFPATPRIOR FROM ").append(db2).append(".WFTASIGINI ")
				.append("WHERE WFPATNIRTE = ? AND WFPATFOLOT= ? ");
				
				SQLStatics.doQuery(con, sbQuery.toString(), arrFolio, true, nitTec, folio.toString());
				logger.logInf(new StringBuffer("arrFolio ").append(arrFolio).toString());
				
				if(!arrFolio.isEmpty()){//Si existe el folio de la orden.
					
					sbQuery.setLength(0);
					arrParam.clear();
					
					//Query para actualizar la prioridad.
					sbQuery.append("UPDATE ").append(db2).append(".WFTASIGINI SET ")
					.append(" WFPATPRIOR = WFPATPRIOR-1, WFPATSECUE = WFPATSECUE-1 WHERE WFPATNIRTE= ?")
					.append(" AND WFPATFHCOM = CURRENT_DATE AND WFPATPRIOR >? ");//WFPATFHCOM = CURRENT_DATE. Validacion del día actual.
					respuesta = SQLStatics.doUpdate(con, sbQuery.toString(), nitTec, AGUtiles.get(arrFolio, 0));
				}
				if(!respuesta.startsWith("OK"))
				   respuesta = "Error en Proceso Actualización";
				else
				   respuesta="OK";
			   
				logger.logInf(HDR,".ActPrioridad()_ ",respuesta);
				   
		   }else{
			   logger.logInf(HDR,".ActPrioridad()_ Error de Conexion_: Sin Conexión a la Base de Datos"); 
		   }//cierra el else de la conexion.
		   
		}catch (Exception ex) {
			logger.logInf(HDR,".ActPrioridad()_ Exception_:", ex);
		} finally {
			if (con != null)
				conMngr.closeConexion(con);
		}
		
		return respuesta;
	}// Cierra el método.
	
	/**
	 * Método para darle formato a las fechas.
	 * @param String fecha es una fecha tipo string.
	 * @return String formato de fecha 'yyyy-MM-dd HH:mm:ss'.
	 */
	public String formatoFecha(String fecha){
	
		// Parses "dd/MM/yyyy-HH:mm:ss" from the start of the text, ignores anything after the
		// seconds, and returns "yyyy-MM-dd HH:mm:ss". Parsing is lenient by default, so
		// out-of-range fields roll over instead of failing. An unparsable value returns an empty
		// string after the stack trace is printed.
		String Respuesta = "";
		Date FFCarga = null;
		SimpleDateFormat sdfFecha = new SimpleDateFormat("dd/MM/yyyy-HH:mm:ss");
		SimpleDateFormat fechalargaDB = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		
		try {
			FFCarga = sdfFecha.parse(fecha);
			Respuesta = fechalargaDB.format(FFCarga);
		} catch (ParseException e) {
			e.printStackTrace();
		}
				
		return Respuesta;
	}// Cierra el método.

	/**
	 * Método para consultar si se encuentra ya deshabilitado el estado de invalidar.
	 * @param: N/A.
	 * @return String valor dependiendo si se encuentra deshabilitado o no.
	 */
    public String getConfigInvalidar(){
    	
    	// WFCODREG of the WFRCATGEN row of type "INVALIDAR"; empty when it is not configured or on
    	// error.
    	String resp="";
	    Connection con = null;
		IConnManager conMngr = ModuloWEB.getConnMngrInstance();
		String db2 = conMngr.getEsquemaDB2();
	   
		try{
			con = conMngr.getConnection();
			if(con != null){
				StringBuffer sbQuery = new StringBuffer();
				StringBuffer sbContenedor = new StringBuffer();
				
				// Query para verificar si se encuentra deshabilitado el estado de INVALIDAR.
				sbQuery.append("SELECT WFCODREG FROM ")
				       .append(db2).append(".WFRCATGEN ")
				       .append("WHERE WFTIPREG=?");
				
				SQLStatics.doQuery(con, sbQuery.toString(), sbContenedor, true, "INVALIDAR");
				resp = sbContenedor.toString();

			}else{
				logger.logInf(HDR,".getConfigInvalidar()_ Error de Conexion_: Sin Conexión a la Base de Datos");	
			}
		}catch (Exception ex) {
			logger.logInf(HDR,".getConfigInvalidar()_ Exception_:", ex);
		} finally {
			if (con != null)
				conMngr.closeConexion(con);
		}
		
		logger.logInf(HDR,"Respuesta :",resp);
		return resp;
    }//Cierra el método.
	
    /**
	 * Método para obtener la lista de los técnicos.
	 * @return ArrayList con el nir, el id y el nombre completo de cada técnico.
	 */
	public ArrayList getTecnicos(){
		
		// Every technician as nir, id, and the three name columns joined with single spaces,
		// ordered by id.
		ArrayList  arrContenedor = new ArrayList();
	    Connection con = null;
		
		IConnManager conMngr = ModuloWEB.getConnMngrInstance();
		String db2 = conMngr.getEsquemaDB2();
		
		
		try{
			con = conMngr.getConnection();
			if(con != null){
				StringBuffer sbQuery= new StringBuffer();
				
			    sbQuery.append("SELECT WFTCMPONIR, WFTECTID, CONCAT(CONCAT(CONCAT(WFTECNOM,' '), CONCAT(WFTECAPP,' ')) , WFTECAPM) FROM ")
			          .append(db2).append(".WFECTECN ORDER BY WFTECTID");
				
				SQLStatics.doQuery(con, sbQuery.toString(), arrContenedor, true);
				
			}else{
				logger.logInf(HDR,".getTecnicos()_ Error de Conexion_: Sin Conexión a la Base de Datos");	
			}
			
		}catch (Exception ex) {
			logger.logInf(HDR,".getTecnicos()_ Exception_:", ex);
	   	} finally {
			if (con != null)
				conMngr.closeConexion(con);
		}		
		
		return arrContenedor;
	}
    
    /**
     * Método para validar que el usuario ya cuente con una configuración de grid.
     * @param usuario String con el usuario.
     * @param req petición con el nombre de la configuración.
     * @return int con el número de configuraciones encontradas.
     */
       private int  validaConfUsr(String usuario, HttpServletRequest req){
       
       	
   	    // Counts saved grid configurations for this user and configuration name, both upper-cased
   	    // and trimmed, in version "V2". Returns 0 when there are none, when there is no
   	    // connection, or when the result is not an integer.
   	    Connection con = null;
   		IConnManager conMngr  = ModuloWEB.getConnMngrInstance();
   		String  db2 = conMngr.getEsquemaDB2();
   		int tamConsulta =0;
   		String nombreCFG = AGUtiles.getParam(req, "hnombreCFG");
   		try{
   			StringBuffer sbwhere = new StringBuffer();
   			ArrayList arrParams = new ArrayList();
   			sbwhere.append("WHERE WFCFTCGFUS = ? AND WFCFTNMCFG = ? AND WFCFTADIC1 = ? ");
   			arrParams.add(usuario.toUpperCase().trim());
   			arrParams.add(nombreCFG.toUpperCase().trim());
   			arrParams.add("V2");
   			
   			
   			con = conMngr.getConnection();
   			if(con != null){
   		
   			    StringBuffer sbQuery = new StringBuffer();
   			    StringBuffer sbContenedor= new StringBuffer();
   			    
   				
   			    sbQuery.append("SELECT COUNT(WFCFTNIR) FROM ")
   			    	   .append(db2).append(".WFRCFGGRID ")
   			    	   .append(sbwhere);
   			    SQLStatics.doQueryMain(con,sbQuery.toString(),sbContenedor,true,arrParams);  
   			    logger.logInf(HDR,".validaConfUsr() Query: ",sbQuery.toString());	
   			    logger.logInf(HDR,".validaConfUsr() Parametros: ",arrParams);
   			    logger.logInf(HDR,".validaConfUsr() EXISTE USUARIO: ",sbContenedor.toString());	
   			    
   			    if(AGDatosPag.isEntero(sbContenedor.toString()))
   			    	tamConsulta = Integer.parseInt(sbContenedor.toString());   
   			    
   			}else{
   				logger.logInf(HDR,".validaClave()_ Error de Conexion_: Sin Conexión a la Base de Datos");	
   			}
   			
   			
   			
   		}catch (Exception ex) {
   			logger.logInf(HDR,".validaClave()_ Exception_:", ex);
   	   	} finally {
   			if (con != null)
   				conMngr.closeConexion(con);
   		}
   		return tamConsulta;
       
    }
    
       public HashMap insConfigGrid(String usuario,HttpServletRequest req){
    	   // Inserts a grid configuration for the user: search, sort column and order, filters,
    	   // rows, page, column permutation and column status. The name is upper-cased, and the
    	   // row gets version "V2" and the current timestamp. Returns a map with "respuesta" (the
    	   // raw result) and "mensaje" (from MensajesBD); the map is empty when no connection was
    	   // obtained or an exception occurred.
    	   HashMap respuesta = new HashMap();
    	   Connection con = null;
    	   IConnManager conMngr = ModuloWEB.getConnMngrInstance();
    	   String db2 = conMngr.getEsquemaDB2();
    	   String resp ="";
    	   String search = AGUtiles.getParam(req,"hsearch");
    	   String sidx = AGUtiles.getParam(req, "sidx");
    	   String sord = AGUtiles.getParam(req, "sord");
    	   String filters = AGUtiles.getParam(req, "filters");
    	   String renglones = AGUtiles.getParam(req, "renglones");
    	   String page = AGUtiles.getParam(req, "pagina");
    	   String permutation = AGUtiles.getParam(req, "permutation");
    	   String statusColumnas  = AGUtiles.getParam(req, "statusColumnas");
    	   String nombreCFG = AGUtiles.getParam(req, "hnombreCFG");
    	   
    	   	try{
    	   		con = conMngr.getConnection();
    		
    	   		if(con != null){
    	   			
    	   			StringBuffer sbQuery = new StringBuffer();
    	   			ArrayList arrParams = new ArrayList();
    	   			
    	   			//Query que inserta la configuración del grid del usuario.
    	   			sbQuery.append("INSERT INTO ").append(db2).append(".WFRCFGGRID (WFCFTCGFUS,WFCFTSEARH,WFCFTSIDX,WFCFTSORD,WFCFTFILTR,WFCFTROWS,WFCFTPAGE,WFCFTPERMU,WFCFTSTSCM,WFCFTNMCFG,WFCFTUSUAR,WFCFTFECHA,WFCFTADIC1) ")
    	   			       .append("VALUES(?,?,?,?,?,?,?,?,?,?,?,CURRENT TIMESTAMP,?) ");
    	   			
    	   			arrParams.add(usuario.toUpperCase().trim());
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
    	   			
    	   			resp = SQLStatics.doUpdateMain(con, sbQuery.toString(), arrParams);
    	   			logger.logInf(HDR,".insConfigGrid() valores: ",arrParams);
    	   			logger.logInf(HDR,".insConfigGrid() resp: ",resp);
    	   			
    	   			if(!resp.startsWith("OK")){// si sucedio algún error.

    	   				// Error results are read as text:code; for example, "X:-5" gives code 5,
    	   				// which is looked up among type "3" messages with entry "0" as the
    	   				// fallback. A result without a numeric second part throws, and the catch
    	   				// leaves the map empty.
    	   				String[] respcod = resp.split(":");
    	   				int codigo = Integer.parseInt(respcod[1]);
    	   				if (codigo<0)
    	   					codigo = (-1)*codigo; //Cambio de signo para poder usar como clave.
    	   				String scodigo = String.valueOf(codigo);
    	   				MensajesBD mensajes = new MensajesBD();
    	   				HashMap mapa = mensajes.consultaMensajesMap("3");// 3 de porque es el tipo de descripcion error BD.

    	   				if(mapa.containsKey(scodigo)){// busca el código para obtener el mensaje.
    	   					respuesta.put("respuesta", resp);
    	   					respuesta.put("mensaje", mapa.get(scodigo));	
    	   				}	    
    	   				else{
    	   					//Si no tuvimos match, entonces buscamos el codigo 0 para describir generico.
    	   					respuesta.put("respuesta", resp);
    	   					respuesta.put("mensaje", mapa.get("0"));
    	   				}
    	   			}
    	   			else{
    	   				
    	   				// The success message is entry "1004" of type "1".
    	   				MensajesBD mensajes = new MensajesBD();
    	   				HashMap mapa = mensajes.consultaMensajesMap("1");//para indicar el número global del mensaje.
    	   				
    	   				respuesta.put("respuesta", resp);
    	   				respuesta.put("mensaje", mapa.get("1004"));
    	   				
    	   			}
    	   			 
    	   		   
    	   		}else{
    	   			logger.logInf(HDR,".insConfigGrid()_ Error de Conexion_: Sin Conexión a la Base de Datos");	
    	   		}
    	   		
    	   	}catch (Exception ex) {
    			
    			logger.logInf(HDR,".insConfigGrid()_ Exception_: ",ex);
    			ex.printStackTrace();
    		} finally {
    			if (con != null)
    				conMngr.closeConexion(con);
    		}
    	   	
		return respuesta;
    	   
       }//Cierra el método para insertar la configuración del grid.


	/**
	 * Overwrites the configuration matched by user and name. The version and timestamp are set,
	 * not used as filters. The result map is built the same way as in insConfigGrid.
	 */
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

				// Row-value assignment: twelve columns take ten bound values, then CURRENT
				// TIMESTAMP, then the version value. User and name follow for the WHERE, so
				// arrParams holds thirteen values.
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

				resp = SQLStatics.doUpdateMain(con, sbQuery.toString(), arrParams);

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
		// Deletes the user's configuration with the given name in version "V2". With no name,
		// every configuration of the user is deleted, whatever its version.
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
					arrParams.add(nombreCFG.toUpperCase().trim());
					arrParams.add("V2");
				}

				sbQuery.append("DELETE FROM ").append(db2).append(".WFRCFGGRID WHERE WFCFTCGFUS = ? ").append(sbwhere);

				logger.logInf(HDR, ".deleteConfigGrid() QUERY: ", sbQuery);
				logger.logInf(HDR, ".deleteConfigGrid() valores: ", arrParams);

				resp = SQLStatics.doUpdateMain(con, sbQuery.toString(), arrParams);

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
		// Colour code (WFFILLER01) of a state; empty when the state is unknown.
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
		// Names of the user's V2 configurations, newest first. The name is selected twice, so each
		// row holds it in both positions.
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
		// For a list of folios, returns per order the state description, state colour, assigned
		// technician id and name, status, technician nir and folio. For an order with no
		// assignment, the technician subqueries return null.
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
		// Technician id for a nir, upper-cased before binding. It runs on the caller's connection,
		// which it leaves open.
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
		// Technician id for a login user name, run on the caller's open connection.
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
		// Folios assigned to the technician (by id) today whose WFTFOLIPTO priority points are not
		// "0". evaluar treats an empty result as no urgent folio today.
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
		// Technician id for a nir, like getIDTECNICO but with its own connection and no
		// upper-casing.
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
