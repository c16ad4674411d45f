package dalrivel;

import java.sql.Connection;
import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import garbetix.AGDatosPag;
import garbetix.AGPagVO;

public class AGTABSUP implements IBeanModel{

    private static final String HDR          = "B_"+ AGTABSUP.class.getName().substring( AGTABSUP.class.getName().lastIndexOf(".") + 1 );
    private static LoggerAdapter logger      = Logger.getInstanceGrp();

    private String usuario;

    private static final int KEY_PAGINADO_OT = 20;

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
            regresar = null;
            if(validaConfUsr(usuario, request) > 0){
                updConfigGrid(usuario, request);
            } else {
                insConfigGrid(usuario, request);
            }
        } else if("eliminaConfGrid".equals(accion)){
            regresar = null;
            deleteConfigGrid(usuario, request);
        }

        return regresar;
    }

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
        iPagInicial      = AGUtiles.getParam(request, "paginadoIni").length()!= 0 && !AGUtiles.getParam(request, "paginadoIni").equals("0")? Integer.parseInt(AGUtiles.getParam(request, "paginadoIni")):0;

        AGPagVO agPag = new AGPagVO();
        boolean bFinPaginado = false;

        int i = 0;

        ArrayList arrParams = new ArrayList();
        ArrayList arrParPag = new ArrayList();

        try{            
            if( paginado.startsWith("siguiente") )      iPagInicial += KEY_PAGINADO_OT;
            if( paginado.startsWith("primera") )        iPagInicial = 0;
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
            sbFecha.append("01/01/0001");
            sbStatus.append("PENDIENTE");
            // first parameter belongs to the ZONA subquery of the select list
            arrParams.add("");
            String folio		= AGUtiles.getParam(request, "hfolio");
            String empresa		= AGUtiles.getParam(request, "hempresa");
            String division		= AGUtiles.getParam(request, "hdivision");
            String area			= AGUtiles.getParam(request, "harea");
            String ctrotrabajo	= AGUtiles.getParam(request, "hctrotrab");
            if(idgpoasg.trim().equals("")){
            	idzonas = "";
            }
	            if( orden.length()>0 ){
	                sbwhere.append(" WFINGFOLRE=? ");
	                arrParams.add(orden);
	            }
	            
	            if( tecnico.length()>0 ){
	                if( sbwhere.length()>0 ) sbwhere.append(" AND ");
	                sbwhere.append(" WFINGFOLIO IN (SELECT WFPATFOLOT FROM ").append(gfesquemaDB2).append(".WFTASIGINI,").append(gfesquemaDB2).append(".WFECTECN WHERE WFTCMPONIR = WFPATNIRTE AND WFTECTID  = ?) ");
	                arrParams.add(tecnico);
	            }
	            
	            if( cvecentro.length()>0 ){
	                if( sbwhere.length()>0 ) sbwhere.append(" AND ");
	                sbwhere.append(" WFINGCNTRO=? ");
	                arrParams.add(cvecentro);
	            }
	            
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
	            
	          	if( folio.length()>0 ){
	            	if( sbwhere.length()>0 ) sbwhere.append(" AND ");
	            	sbwhere.append(" WFINGFOLIO=? ");
	            	arrParams.add(folio);
	            }
	            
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
	          	            
	            if( sbwhere.length()>0 )    sbwhere.insert(0," WHERE ");
	
	            conn = conMngr.getConnection();
	            if( conn != null ) {
	            StringBuffer sbQuery = new StringBuffer();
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
	            SQLPaginados.doQueryMain( conn, iPagInicial, KEY_PAGINADO_OT, sbQuery.toString(),  contenedor, true, arrParams);
	            logger.logInf(HDR, ".listadeordenes() Query: ", sbQuery);
	        
	            if( !contenedor.isEmpty() ){
	            	sbContenedor = new StringBuffer();
	                sbQuery.delete(0,sbQuery.length());
	
	                if(sbwhere.toString().length()>0){
	
	                    // the count query has no ZONA subquery, so the first parameter is skipped
	                    for( i=0; i < arrParams.size(); i++  ){
	                        if(i>0) arrParPag.add(arrParams.get(i).toString());
	                    }
	
	                    arrParams = new ArrayList();
	                }  
	                
	                sbQuery.append("SELECT COUNT(WFINGFOLRE) FROM ").append(gfesquemaDB2).append(".WFTAGINFGR ").append(sbwhere);                                                   
	                SQLStatics.doQueryMain(conn, sbQuery.toString(), sbContenedor, true, arrParPag);
	
	                if( AGDatosPag.isEntero(sbContenedor.toString()) ){
	                    tamConsulta = Integer.parseInt(sbContenedor.toString());
	                }
	                else{
	                    logger.logInf(HDR, ".listadeordenes()_No se obtuvo el resultado esperado en la consulta del tama\u00f1o de la consulta(", sbQuery, ").");
	                }
	            }
	
	            AGDatosPag.llenaDatosVOPaginado(iPagInicial, KEY_PAGINADO_OT, contenedor.size(), tamConsulta, agPag);
	            agPag.setFinPag(bFinPaginado);
	
	            request.setAttribute("paginador", agPag);
	            } else logger.logInf(HDR, ".listadeordenes()_ Error de Conexion_: Sin Conexi\u00f3n a la Base de Datos");
        }catch( Exception ex ){
            logger.logInf( HDR, ".listadeordenes()_ Exception_:", ex );
        }finally{
            if( conn != null ) conMngr.closeConexion(conn);
        }

        return contenedor;
    }
}
