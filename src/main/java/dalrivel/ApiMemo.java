package dalrivel;

import com.ibm.as400.access.ProgramParameter;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.StringTokenizer;

public class ApiMemo 
{
    /**
     * Log prefix built from the simple class name, giving "B_ApiMemo".
     */
    private static final String HDR  = "B_"+ApiMemo.class.getName().substring(ApiMemo.class.getName().lastIndexOf(".") + 1);
    private static LoggerAdapter logger = LoggerAdapter.getGenerico();
    /**
     * Width of each TR06 memo line and length of the XX4050 memo parameter. Changing it changes
     * both.
     */
    private static final int MAX_COLS = 78; 
    
    
    public ApiMemo(){}

    /*
    COMENTARIO: IMPORTANTE SE TIENE QUE VALIDAR EL FOLIO PISA CON FOLIO PERFLEX  

    DESCRIPCION: METODO QUE INSERTA UN MEMO A LA TABLA TR06 PARA UN FOLIO TAREA DADO, 
    SEGUN EL TIPO DE MOVIMIENTO (Q U O) LO ESCRIBE DIRECTO EN LA TABLA O LLAMA AL PROGRAMA (XX4050) PARA INSERTARLO
    
    PARAMETROS
    @param String folioPPlex: Folio del PerFlex __
    @param String folioPisa: Folio de Tarea. __
    @param String expediente: ID del TECNICO. __
    @param String libreria: Libreria del Sistema. __
    @param String memo: Mensaje que debe insertarse un MEMO. __
    @param String usuario: Nombre de Usuario de l Api (Acceso al Servicio Web).     
   */
    public String InsertamosMemo(String folioPPlex, String folioPisa, String expediente, String libreria, String memo, String usuario)
    {
		// Validates the inputs in a fixed order: library, connection, PISA folio, folio match,
		// technician, memo. Only the first failure is reported, as a response starting with
		// "ERROR".
		String         resp = "";
        String         modulo = "";
        String         idTecnico = expediente;
        Connection 	   con = null;
		IConnManager   conMngr = ModuloWEB.getConnMngrInstance();        
        String         esquemaDB2 = "";
        ApiGenerico    bitacora = new ApiGenerico();
        String         idPeticion = "";
        String         estatusApi = "";
        String         folioPPlexTemp = "";
        boolean        boolBand = true;
        
        // The request is logged as ENPROCESO before any validation, so even calls with an empty
        // library leave a log entry. It is closed at the end with the final response.
        bitacora.guardaBitApis("ApiMemo", "PPLEXV10", libreria, folioPPlex,folioPisa, expediente, "", usuario,"", "", "","", "ENPROCESO");
        idPeticion = bitacora.get_idPeticion();         
		
		if (libreria.equals(""))
        {
            resp = "ERROR: Librería viene vacío.";
        }
        else
        {
            // Only this connection is closed in the finally below. The insert helpers open and
            // close their own connections.
            con = conMngr.getConnToBD(libreria);            
            
            try {
            if (con != null)
            {
                esquemaDB2 = conMngr.getEsquemaDB2();        
                
                // If only the PISA folio was given, the PerFlex folio is looked up from it.
                if (folioPPlex.equals("") && !folioPisa.equals("")){
                    folioPPlex = getFolioPPlex(con, esquemaDB2, folioPisa);
                }
                
                if (!folioPPlex.equals("") && !folioPisa.equals("")){
                    folioPPlexTemp = getFolioPPlex(con, esquemaDB2, folioPisa);
                    
                    // The comparison is numeric, so "000123" and "123" count as equal. If either
                    // value is not numeric, it counts as a mismatch.
                    if (AGUtiles.isNumerico(folioPPlex) && AGUtiles.isNumerico(folioPPlexTemp)){
                        if (Integer.parseInt(folioPPlex) == Integer.parseInt(folioPPlexTemp)){
                            // The looked-up value replaces the caller's, so later steps use the
                            // stored form of the folio.
                            folioPPlex = folioPPlexTemp;
                            boolBand = true;
                        }else{
                            boolBand = false;
                        }
                    }else{
                        boolBand = false;
                    }
                }
                
                if (!folioPisa.equals(""))
                {
                    if (boolBand){
                        if (!idTecnico.equals(""))
                        {
                            if (!memo.equals(""))
                            {
                                // The movement type decides the write path. "Q" writes rows
                                // directly to TR06, and "O" goes through XX4050. Any other value,
                                // including "" when the task is not found, writes nothing and ends
                                // in the generic error below.
                                modulo = validaTPOT(folioPPlex, libreria);
                                if (modulo.equals("Q")){
                                    // folioPisa is passed as the TR06 folio key and folioPPlex as
                                    // idtarea, which the sync programs then look up by WFINGFOLIO.
                                    resp = insertaMemo(folioPisa,folioPPlex, idTecnico, usuario, modulo, memo, libreria);
                                }                      
                                if (modulo.equals("O")){
                                    resp = insertaMemoOrden(folioPisa,folioPPlex, idTecnico, usuario, modulo, memo, libreria);
                                }
                                if (resp.equals("")){
                                    resp = "ERROR: Ocurrio un error, Contacte al Administrador.";
                                }
                            }
                            else
                            {
                                resp = "ERROR: Memo viene vacío.";
                            }
                        }
                        else
                        {
                           resp = "ERROR: Técnico viene vacío.";
                        }
                    }else{
                        resp = "ERROR: ID Tarea enviado no concuerda con el ID Tarea del Folio";
                    }
                }
                else
                {
                   resp = "ERROR: folioPisa viene vacío.";
                }
            }
            else
            {
                resp = new StringBuffer("ERROR: Librería no obtuvo conexión: ").append(libreria).toString();
            } 
            } finally {
                if (con != null)
                {
                    conMngr.closeConexion(con);
                }
            }
        }
        
        // Status comes only from the "ERROR" prefix. On success the response is the full memo text
        // that was written.
        if (resp.startsWith("ERROR"))
        {
            estatusApi = "ERROR";
        }
        else
        {
            estatusApi = "EXITO";
        }
        
        bitacora.actualizaBitApis(idPeticion, resp, estatusApi, libreria);
        
        bitacora = null;
        
		return resp;		    
    }
	
	/*
	DESCRIPCION: METODO QUE REALIZA LAS INSERCIONES A LA TABLA DE MEMO DE TAREAS TR06 
	PARAMETROS:
	@param String folio: Folio generado por el PERFLEX. __
    @param String idtarea: Folio generado por PISA. __
    @param String expediente: ID del TECNICO. __
	@param String usuario: Nombre de Usuario del WF. __
    @param String canal: Canal del correo   __
	@param String memo: Mensaje que debe insertarse un MEMO. __
    @param String libreria: Libreria del Sistema. __
	RESPONSE:
	@return String: el memo completo insertado, o cadena vacia si no se inserto. __
	*/
	private String insertaMemo(String folio, String idtarea, String expediente,String usuario, String canal, String memo, String libreria)
	{
		// The user's code and name are read from WFRUSUARIO and the next TR06 sequence for the
		// folio is found. The memo is then wrapped in header and FIN lines and written. The
		// response is the memo text, or "" on any failure or exception.
		Connection 	   con = null;
		IConnManager   conMngr = ModuloWEB.getConnMngrInstance();
		String         resp=""; 
       
		try
		{
           con = conMngr.getConnToBD(libreria);
           String   ip = conMngr.getIPAddr();
           logger.logInf(HDR, "#############################################.insertaMemo()_ libreria= ",libreria);
           logger.logInf(HDR, "#############################################.insertaMemo()_ usuario= ",usuario);
           logger.logInf(HDR, "#############################################.insertaMemo()_ IP= ",ip);
           String 	esquemaDDS     = conMngr.getEsquemaDDS();     
           String 	esquemaDB2     = conMngr.getEsquemaDB2(); 
           HashMap  mapData = new HashMap();
           int      seq = 1; 
           String 	strSq = null; 
           StringBuffer memoTotal= new StringBuffer(200);
           String exp = null; 
           String nombre= null; 
           String fecha = null; 
           String hora = null; 
           StringBuffer sbQry = new StringBuffer();
           sbQry.append("SELECT WFUSTCOD, WFUSTNOM AS NOMBRE FROM ").append(esquemaDB2).append(".WFRUSUARIO ");
           sbQry.append("WHERE WFUSTCVEUS= ?");
           SQLStatics.doQuery(con, sbQry.toString(), mapData,true,usuario);
           
           exp=AGUtiles.get(mapData,"WFUSTCOD");
           nombre=AGUtiles.get(mapData,"NOMBRE");
               
           getSecuenciaMaxima( con, esquemaDDS, folio, mapData);
           fecha= AGUtiles.get(mapData, "FECHA","0");
           hora= AGUtiles.get(mapData, "HORA","0");
           strSq=AGUtiles.get(mapData, "MAX");
			
           // An empty MAX means TR06 has no rows for this folio, so numbering starts at 1. If MAX
           // is 7, the header line goes in at 8. A non-numeric value throws and is caught below,
           // and the method then returns "".
           seq = strSq.equals("")?0:Integer.parseInt(strSq);
			
           seq++;
             
           // The stored layout is header lines, INICIO, the memo text, then FIN. Missing date or
           // time shows as "0".
           memoTotal.append("FECHA:").append(fecha).append(" HORA:").append(hora).append("\n");
           memoTotal.append("EXPEDIENTE:").append(exp).append(" NOMBRE:").append(nombre).append("\n");
           memoTotal.append("INICIO:").append(exp).append(" ").append(nombre).append(" ").append(usuario).append(" ").append(fecha).append(" ").append(hora).append("\n");
           memoTotal.append(memo).append("\n");
           memoTotal.append("FIN:").append(exp).append(" ").append(nombre).append(" ").append(usuario).append(" ").append(fecha).append(" ").append(hora);
           
           logger.logInf(HDR, ".insertaMemo()_ memo= ",memoTotal.toString());
           
           resp=writeMemo(con, esquemaDDS, folio, memoTotal.toString(), MAX_COLS, seq);
           
           logger.logInf(HDR, ".insertaMemo()_ resp= ",resp);
           
            if (resp.startsWith("OK")) 
            {
                // Synchronization runs only after every line is written. PX0068 runs only if the
                // sync returned OK. The result of PX0068 is not checked, and the memo text becomes
                // the response either way.
                resp = ejecutaRPGSincro(con, ip, esquemaDB2, esquemaDDS, idtarea);
                if (resp.startsWith("OK")) 
                {
                    ejecutaRPGPX0068(con, ip, esquemaDB2, esquemaDDS, idtarea);
                    resp = memoTotal.toString();
                }
            }else{
                // An empty response makes InsertamosMemo report its generic error.
                resp = "";
            }
        }
		catch (Exception e)
		{
			logger.logInf(HDR, ".insertaMemo()_ Exception_:" ,e);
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
    /**
	DESCRIPTION:	Se jecuta un SQL y se recibe un resultset para ser guardado en un map, los parametros se pasan en mapData 
	PARAMETROS:
	@param Connection con: Es la conexion hecha con el BD __
	@param String dds:	Esquema DDS DE LA BD __
	@param String folio:	Folio que identifica al registro	 __
	@param HashMap mapData: map para almacenar el resultset.	 __
	RESPONSE: 
	@return HashMap mapData :retorna el map con la secuencia maxima (MAX), FECHA y HORA actuales.__
		
	*/
    public static HashMap getSecuenciaMaxima(Connection con, String dds, String folio, HashMap mapData)
	{
        StringBuffer sbQry = new StringBuffer();
        // Date and time come from the database in the same query as the maximum sequence, so the
        // memo stamp uses the server clock, not the JVM's.
        sbQry.append("SELECT max(T06SQÑ) AS MAX,CURRENT DATE AS FECHA,CURRENT TIME AS HORA FROM ").append(dds).append(".TR06  WHERE T06TÑ = ?");
        SQLStatics.doQuery(con, sbQry.toString(), mapData,true,folio);
        return mapData;
    }
	
	/**
	DESCRIPTION:	Este metodo parte un memo grnade en varias lineas.
	PARAMETROS:
	@param Connection con: Es la conexion hecha con el BD __
	@param String esquemaDDS: Esquema DDS de la BD.
	@param String folio:	Folio de tarea	.__
	@param String memo: memo grande.	__
	@param int MaxCols: tama–o maximo de columnas para soltar en n lineas.	 __
	RESPONSE: 
	@param String resp: si todas las inserciones son realizadas se envia ""OK""
		
	*/
    public static String writeMemo(Connection con, String esquemaDDS, String folio, String memo, int MaxCols, int secuenciaI)
	{
        String resp = "";
        // StringTokenizer treats runs of "\n" as one delimiter, so blank lines in the memo are
        // dropped and use no sequence number.
        StringTokenizer strTK = new StringTokenizer( memo, "\n" );
        String lineaI = null, subLineaI = null;
        SQLStatics beanSQL = new SQLStatics();
		boolean ok = true;
        StringBuffer sbQry = new StringBuffer();
        sbQry.append("INSERT INTO ").append(esquemaDDS).append(".TR06 (T06TÑ,T06SQÑ,T06DES) VALUES(?,?,?)");
        
		if (beanSQL.openSentencia(con, sbQry.toString()))
		{
			// The folio is bound once, and the same prepared statement is reused for every row
			// with only sequence and text rebound.
			ok &= beanSQL.setParam(1,folio);
            
			while (strTK.hasMoreElements() && ok)
			{
				lineaI= strTK.nextToken();
				
				// Each line is cut into MaxCols-character pieces, each stored as its own TR06 row.
				// With MaxCols 78, a 170-character line gives pieces of 78, 78 and 14 at sequences
				// n, n+1 and n+2.
				while (lineaI.length() > MaxCols)
				{
					subLineaI = lineaI.substring(0, MaxCols);
					lineaI = lineaI.substring(MaxCols);
                    ok &= beanSQL.setParam(2,String.valueOf(secuenciaI));
                    ok &= beanSQL.setParam(3,subLineaI);
					
					if (ok)
					{
                        resp= beanSQL.runPreparedUpdate();
                        ok &= resp.startsWith("OK");
					}
					
					// The sequence advances even when the insert was skipped after an earlier
					// failure. The outer loop then stops at the next line, so nothing later is
					// written.
					secuenciaI++;
					
				} //fin while substrings					

			    ok &= beanSQL.setParam(2,String.valueOf(secuenciaI));
			    ok &= beanSQL.setParam(3,lineaI);
				
				if (ok)
				{
                    resp= beanSQL.runPreparedUpdate();
                    ok &= resp.startsWith("OK");
				}
				
				secuenciaI++;
				
			} //fin while string
			
            beanSQL.closeSentencia();			
			
		} //fin if open sentencia
        
		// This holds the result of the last update that ran. It is "" when the statement could not
		// be opened or the memo had no lines. Callers treat only an "OK" prefix as success.
		return resp;		
	}
    
	/**
	DESCRIPCION:	Metodo que recibe los parametros para insercion de MEMO de una TAREA.
	PARAMETROS:
	@param String folio: Folio generado por el PERFLEX.
	@param String idtarea: Folio generado por PISA.
	@param String expediente: ID del TECNICO.
	@param String usuario: Nombre de Usuario del WF.
	@param String canal: Canal del correo  
	@param String memo: Mensaje que debe insertarse un MEMO.
	@param String libreria: Libreria del Sistema.
	@return String memoTotal
	*/
	
	public String insertaMemoOrden(String folio, String idtarea, String expediente,String usuario, String canal, String memo, String libreria)
	{
		Connection 	   con = null;
		IConnManager   conMngr = ModuloWEB.getConnMngrInstance();			
		String         resp="";
        
		try
		{
           // Unlike insertaMemo, the date and time here come from the user query. If the user is
           // not found, they fall back to "0".
           con = conMngr.getConnToBD(libreria);
           String ip = conMngr.getIPAddr();
           logger.logInf(HDR, "#############################################.insertaMemo()_ division= ", libreria);
           logger.logInf(HDR, "#############################################.insertaMemo()_ usuario= ", usuario);
           logger.logInf(HDR, "#############################################.insertaMemo()_ IP= ", ip);
           String 	esquemaDDS     = conMngr.getEsquemaDDS();     
           String 	esquemaDB2     = conMngr.getEsquemaDB2(); 
           HashMap  mapData = new HashMap();
           int      seq = 1; 
           StringBuffer memoTotal= new StringBuffer(200);
           String exp = null; 
           String nombre= null; 
           String fecha = null; 
           String hora = null; 
           StringBuffer sbQry = new StringBuffer();
           sbQry.append("SELECT WFUSTCOD, WFUSTNOM AS NOMBRE, CURRENT DATE AS FECHA, ");
           sbQry.append("CURRENT TIME AS HORA FROM ").append(esquemaDB2).append(".WFRUSUARIO ");
           sbQry.append("WHERE WFUSTCVEUS= ?");
           
           SQLStatics.doQuery(con, sbQry.toString(), mapData,true,usuario);
           
           exp=AGUtiles.get(mapData,"WFUSTCOD");
           nombre=AGUtiles.get(mapData,"NOMBRE");
           fecha= AGUtiles.get(mapData, "FECHA","0");
           hora= AGUtiles.get(mapData, "HORA","0");
           memoTotal.append("FECHA:").append(fecha).append(" HORA:").append(hora).append("\n");
           memoTotal.append("EXPEDIENTE:").append(exp).append(" NOMBRE:").append(nombre).append("\n");
           memoTotal.append("INICIO:").append(exp).append(" ").append(nombre).append(" ").append(usuario).append(" ").append(fecha).append(" ").append(hora).append("\n");
           memoTotal.append(memo).append("\n");
           memoTotal.append("FIN:").append(exp).append(" ").append(nombre).append(" ").append(usuario).append(" ").append(fecha).append(" ").append(hora);
           
           resp=writeMemoOrden(con, ip, esquemaDB2, esquemaDDS, folio, memoTotal.toString(), MAX_COLS, seq, idtarea);
                     
            if (resp.startsWith("OK")) 
            {
               resp = memoTotal.toString();
            }else{
               resp = "";
            }
        }
		catch (Exception e)
		{
			logger.logInf(HDR, ".insertaMemoOrden()_ Exception_:" ,e);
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
      
	/**
	DESCRIPCION:	Este metodo parte un memo grnade en varias lineas.
	PARAMETROS:
	@param Connection con: Es la conexion hecha con el BD.
	@param String ip:	IP del ENVIRONMENT.
	@param String esquemaDB2: nombre de ESQUEMA de BASE DE DATOS DB2.
	@param String esquemaDDS:	nombre de ESQUEMA de BASE DE DATOS DDS.
	@param String folio:	Folio de tarea	.
	@param String memo: memo grande.
	@param int MaxCols: tama–o maximo de columnas para soltar en n lineas.
	@param int secuenciaI: n–mero de secuencia para la lineas de memo.
	@param String idtarea: NRO DE TAREA O ID DE TAREA.
	RESPONSE: 
	@param String resp: si todas las inserciones son realizadas se envia ""OK"".
	*/
    public String writeMemoOrden(Connection con, String ip, String esquemaDB2, String esquemaDDS, String folio, String memo, int MaxCols, int secuenciaI, String idtarea)
	{
       String resp = "";
       StringTokenizer strTK = new StringTokenizer( memo, "\n" );
       String lineaI = null, subLineaI = null;
       boolean ok = true;
						
	while (strTK.hasMoreElements() && ok)
	{
	lineaI= strTK.nextToken();
				
	// Pieces are MAX_COLS long because that is the fixed length of the memo parameter that XX4050
	// receives.
	while (lineaI.length() > MaxCols)
	    {
	     subLineaI = lineaI.substring(0, MaxCols);
	     lineaI = lineaI.substring(MaxCols);
					
			
	     if (ok)
	     {
		// Every piece is sent through ejecutaRPG. That runs XX4050 and then the PX0034 and PX0068
		// chain for each piece, so one memo triggers the sync programs once per stored line.
		resp = ejecutaRPG(con,ip, esquemaDB2, esquemaDDS, folio, subLineaI, idtarea);
		// The first non-OK piece stops all further pieces and lines, and that result is returned.
		ok &= resp.startsWith("OK");
	     }
	     
	 } //fin while substrings					

	 if (ok)
	{
	   resp = ejecutaRPG(con,ip, esquemaDB2, esquemaDDS, folio, lineaI, idtarea);
	   ok &= resp.startsWith("OK");
	 }
		
      } //fin while string
        
		
	return resp;		
    }

    /**		
	DESCRIPCION:	Metodo que recibe los parametros para el porgrama RPG que inserta el MEMO de una TAREA.
	PARAMETROS:
    @param Connection con: Es la conexion hecha con el BD.
    @param String ip:	IP del ENVIRONMENT.
	@param String esquemaDB2: nombre de ESQUEMA de BASE DE DATOS DB2.
	@param String esquemaDDS: nombre de ESQUEMA de BASE DE DATOS DDS.
	@param String folio:	Folio de tarea .
	@param String memo: Mensaje que debe insertarse un MEMO.
	@param String idtarea: NRO DE TAREA O ID DE TAREA.
	@return String: "OK" si todos los programas corrieron.
	*/
	 
    public String ejecutaRPG(Connection con, String ip, String esquemaDB2, String esquemaDDS, String folio, String memo, String idtarea)
    {
        IConnManager	conMngr = ModuloWEB.getConnMngrInstance();
        String 			usr = "";
        String 			password = "";
        String 			respuesta = "";    
        String 			programa = "XX4050";
        
        try
        {
            usr = conMngr.getUser();
            password = conMngr.getPassword();
            respuesta = EjecutaPrograma(programa,  folio, memo, esquemaDB2, esquemaDDS, ip, usr, password );            
            
            if (respuesta.startsWith("OK")){
                respuesta = ejecutaRPGSincro(con, ip, esquemaDB2, esquemaDDS, idtarea);
                if (respuesta.startsWith("OK")){
                    // Runs the two sync programs only after XX4050 succeeded. The result of PX0068
                    // becomes the result of the whole call.
                    respuesta = ejecutaRPGPX0068(con, ip, esquemaDB2, esquemaDDS, idtarea);
                }                
            }            
        }
        catch (Exception ex)
        {
            logger.logInf(HDR, ".ejecutaRPG()_ Exception_:" ,ex);
        }
        logger.logInf(HDR, new StringBuffer(".RESPUESTA PRG ").append(respuesta).toString());
        return	respuesta;	
    }
   
    
	/**
    DESCRIPTION:	Ejecuta RPG para que inserte el comentario en la tarea correspondiente.
    @param String:programa: Nombre del programa a ejecutar.
    @param String:folio: ID de la TAREA.
    @param String:memo: Cadena de texto MEMO.
    @param String:db2: Nombre de la Base de Datos del sistema AS/400.
    @param String:dds: Nombre de la DDS de la BD.
    @param String:ip: Nombre del ENVIROMENT de IP del AS/400.
    @param String:user: Nombre de usuario de sesion del WF.
    @param String:PASSWORD: Password de sesion del WF. 
    @return arrResp: Si todo es correcto - '"OK"'.
	*/
    public String EjecutaPrograma(String programa, String folio, String memo, String db2, String dds, String ip, String user, String pass)
    {
        RPGManager		beanRPG = null;
        boolean 		bResp = false;
        boolean 		bParmsOK = true;
        String 			SUFIJ = "";
        String 			STS = "";
        String	 		arrResp = ""; 
        
        try
        {
            beanRPG = new RPGManager(ip, user, pass);
            beanRPG.addLibreria(db2);
            beanRPG.addLibreria(dds);	
        }
        catch (Exception e)
        {
            logger.logInf(HDR, new StringBuffer(".definirBaseDeDatos()_ MSG Error: ").append(e).toString());
        }


        try
        {        
            // If the RPGManager constructor failed above, beanRPG is still null here. The
            // resulting exception is caught by the outer catch and "" is returned.
            if( beanRPG.openConexion400() )
            {
		// Parameter order and lengths (folio 9, suffix 1, memo MAX_COLS, status 1) must match what
		// XX4050 expects. The suffix and status go blank.
		ProgramParameter[] pLista = new ProgramParameter[4];		
		bParmsOK&= beanRPG.addParametroTxt(pLista, folio,  9);	
		bParmsOK&= beanRPG.addParametroTxt(pLista, SUFIJ, 1);
		bParmsOK&= beanRPG.addParametroTxt(pLista, memo,  MAX_COLS);
		bParmsOK&= beanRPG.addParametroTxt(pLista, STS, 1);
                        
		if( bParmsOK )
                {
                    try
                    {
			logger.logInf(HDR, new StringBuffer(".EjecutaPrograma()_ Ejecutando programa: ").append(programa).toString());            	
			bResp = beanRPG.runPrograma(programa, pLista);                        	
                    }catch (Exception e){
                    	logger.logInf(HDR, new StringBuffer(".EjecutaPrograma()_  Error RPG: ").append(e).toString());
                    }finally{
                    	beanRPG.closeConexion400();
                    }
                    
                    if (!bResp)
                    {
                        logger.logInf(HDR, new StringBuffer(" PROGRAMA {").append(programa).append("} NO CORRIO").toString());
                    }
                    else
                    {
                        // "OK" is returned only when runPrograma reported success. Every other
                        // path returns "".
                        arrResp = "OK";
                    }
		}
		else
                {
                    logger.logInf(HDR, " NO SE PUDO CARGAR LOS PARAMETROS");
                }
                
                beanRPG.closeConexion400();
            }
            else
            {
                logger.logInf(HDR, new StringBuffer(" NO SE PUDO CONECTAR A SISTEMA { ").append(beanRPG.getInfo()).append("}").toString());
            }
        }
        catch (Exception e)
        {
            logger.logInf(HDR, new StringBuffer(".EjecutaPrograma() ").append(e).toString());	
        }
        return	arrResp;	
    }
	
    /**
    DESCRIPCION: Obtiene la referencia (WFINGREFER) de la tarea y ejecuta el programa de sincronizacion PX0034.
    @return String: "OK" si el programa corrio.
    */
    private String ejecutaRPGSincro(Connection con, String ip, String esquemaDB2, String esquemaDDS, String idtarea)
    {
        IConnManager	conMngr = ModuloWEB.getConnMngrInstance();
        String 			usr = "";
        String 			password = "";
        String 			respuesta = "";    
        String 			programa = "PX0034";
        StringBuffer sbQuery = new StringBuffer();
        StringBuffer obTel = new StringBuffer();
        
        try
        {
            usr = conMngr.getUser();
            password = conMngr.getPassword();
            sbQuery.append("SELECT WFINGREFER FROM ").append(esquemaDB2).append(".WFTAGINFGR WHERE WFINGFOLIO = ? ");
            // The WFINGREFER reference of the task is read into obTel and sent to PX0034 as the
            // telefono parameter.
            SQLStatics.doQuery(con, sbQuery.toString(), obTel ,true,idtarea);
            respuesta = EjecutaProgramaSincro(programa,  idtarea, obTel.toString(), esquemaDB2, esquemaDDS, ip, usr, password );            
            
        }
        catch (Exception ex)
        {
            logger.logInf(HDR, ".ejecutaRPGSincro()_ Exception_:" ,ex);
        }
        logger.logInf(HDR, new StringBuffer(".RESPUESTA PRG ").append(respuesta).toString());
        return	respuesta;	
    }
    
    public String EjecutaProgramaSincro(String programa, String idtarea, String telefono, String db2, String dds, String ip, String user, String pass)
    {
        RPGManager		beanRPG = null;
        boolean 		bResp = false;
        boolean 		bParmsOK = true;
        String 			modulo = "";
        String 			tpomov = "";
        String	 		arrResp = ""; 
        String			edo = "";
        String 			calif = "";
        String 			deserr = "";
        String 			folioOT = "";
        String telef = "";
        
        try
        {
            beanRPG = new RPGManager(ip, user, pass);
            beanRPG.addLibreria(db2);
            beanRPG.addLibreria(dds);	
        }
        catch (Exception e)
        {
            logger.logInf(HDR, new StringBuffer(".definirBaseDeDatos()_ MSG Error: ").append(e).toString());
        }

        try
        {       
            // Left-padded with '0' to the fixed parameter width. Task "12345" becomes "000012345"
            // and a reference "5512" becomes "0000005512".
            folioOT = AGUtiles.lPadding(idtarea, 9, '0');
            telef = AGUtiles.lPadding(telefono, 10, '0');
            if( beanRPG.openConexion400() )
            {
                // The seven parameters must stay in this order with these lengths. Only the first
                // two carry data, and the other five go blank.
                ProgramParameter[] pLista = new ProgramParameter[7];		
                bParmsOK&= beanRPG.addParametroTxt(pLista, folioOT,9);
                bParmsOK&= beanRPG.addParametroTxt(pLista, telef ,10);
                bParmsOK&= beanRPG.addParametroTxt(pLista, modulo, 9);
                bParmsOK&= beanRPG.addParametroTxt(pLista, tpomov,5);
                bParmsOK&= beanRPG.addParametroTxt(pLista, edo, 20);
                bParmsOK&= beanRPG.addParametroTxt(pLista, calif, 30);
                bParmsOK&= beanRPG.addParametroTxt(pLista, deserr, 30);
                        
                if( bParmsOK ){
                    try{
                        logger.logInf(HDR, new StringBuffer(".EjecutaProgramaSincro()_ Ejecutando programa: ").append(programa).toString());            	
                        logger.logInf(new StringBuffer("LISTA PARA idtarea --- ").append(folioOT).toString());            	
                        logger.logInf(new StringBuffer("LISTA PARA telefono --- ").append(telef).toString());            	
                        bResp = beanRPG.runPrograma(programa, pLista);                        	
                    }catch (Exception e){
                        logger.logInf(HDR, new StringBuffer(".EjecutaProgramaSincro()_  Error RPG: ").append(e).toString());
                    }finally{
                        beanRPG.closeConexion400();
                    }

                    if (!bResp){
                        logger.logInf(HDR, new StringBuffer(" PROGRAMA {").append(programa).append("} NO CORRIO").toString());
                    }else{
                        arrResp = "OK";
                    }
		}else{
                    logger.logInf(HDR, " NO SE PUDO CARGAR LOS PARAMETROS");
                }
                
                beanRPG.closeConexion400();
            }else{
                logger.logInf(HDR, new StringBuffer(" NO SE PUDO CONECTAR A SISTEMA { ").append(beanRPG.getInfo()).append("}").toString());
            }
            
        }catch (Exception e){
            logger.logInf(HDR, new StringBuffer(".EjecutaProgramaSincro() ").append(e).toString());	
        }
        return	arrResp;	
    }
    
    /**
    DESCRIPCION: Obtiene la referencia (WFINGREFER) de la tarea y ejecuta el programa PX0068.
    @return String: "OK" si el programa corrio.
    */
    public String ejecutaRPGPX0068(Connection con, String ip, String esquemaDB2, String esquemaDDS, String idtarea)
    {
        IConnManager	conMngr = ModuloWEB.getConnMngrInstance();
        String 			usr = "";
        String 			password = "";
        String 			respuesta = "";    
        String 			programa = "PX0068";
        StringBuffer sbQuery = new StringBuffer();
        StringBuffer obTel = new StringBuffer();
        
        try
        {
            usr = conMngr.getUser();
            password = conMngr.getPassword();
            sbQuery.append("SELECT WFINGREFER FROM ").append(esquemaDB2).append(".WFTAGINFGR WHERE WFINGFOLIO = ? ");
            // The WFINGREFER reference is sent to PX0068 as the telefono parameter, padded to 10
            // characters.
            SQLStatics.doQuery(con, sbQuery.toString(), obTel ,true,idtarea);
            respuesta = EjecutaProgramaPX0068(programa,  idtarea, obTel.toString(), esquemaDB2, esquemaDDS, ip, usr, password );            
            
        }
        catch (Exception ex)
        {
            logger.logInf(HDR, ".ejecutaRPGPX0068()_ Exception_:" ,ex);
        }
        logger.logInf(HDR, new StringBuffer(".RESPUESTA PRG PX0068: ").append(respuesta).toString());
        return	respuesta;	
    }
    
    public String EjecutaProgramaPX0068(String programa, String idtarea, String telefono, String db2, String dds, String ip, String user, String pass)
    {
        RPGManager		beanRPG = null;
        boolean 		bResp = false;
        boolean 		bParmsOK = true;
        String 			modulo = "";
        String 			tpomov = "";
        String	 		arrResp = ""; 
        String			edo = "";
        String 			calif = "";
        String 			deserr = "";
        String 			folioOT = "";
        String telef = "";
        
        try
        {
            beanRPG = new RPGManager(ip, user, pass);
            beanRPG.addLibreria(db2);
            beanRPG.addLibreria(dds);	
        }
        catch (Exception e)
        {
            logger.logInf(HDR, new StringBuffer(".definirBaseDeDatos()_ MSG Error: ").append(e).toString());
        }

        try
        {       
            folioOT = AGUtiles.lPadding(idtarea, 9, '0');
            telef = AGUtiles.lPadding(telefono, 10, '0');
            if( beanRPG.openConexion400() )
            {
                // Same parameter layout as the PX0034 call. Order and lengths must match the
                // program.
                ProgramParameter[] pLista = new ProgramParameter[7];		
                bParmsOK&= beanRPG.addParametroTxt(pLista, folioOT,9);
                bParmsOK&= beanRPG.addParametroTxt(pLista, telef ,10);
                bParmsOK&= beanRPG.addParametroTxt(pLista, modulo, 9);
                bParmsOK&= beanRPG.addParametroTxt(pLista, tpomov,5);
                bParmsOK&= beanRPG.addParametroTxt(pLista, edo, 20);
                bParmsOK&= beanRPG.addParametroTxt(pLista, calif, 30);
                bParmsOK&= beanRPG.addParametroTxt(pLista, deserr, 30);
                        
                if( bParmsOK ){
                    try{
                        logger.logInf(HDR, new StringBuffer(".EjecutaProgramaPX0068()_ Ejecutando programa: ").append(programa).toString());            	
                        logger.logInf(new StringBuffer("LISTA PARA idtarea --- ").append(folioOT).toString());            	
                        logger.logInf(new StringBuffer("LISTA PARA telefono --- ").append(telef).toString());            	
                        bResp = beanRPG.runPrograma(programa, pLista);                        	
                    }catch (Exception e){
                        logger.logInf(HDR, new StringBuffer(".EjecutaProgramaPX0068()_  Error RPG: ").append(e).toString());
                    }finally{
                        beanRPG.closeConexion400();
                    }

                    if (!bResp){
                        logger.logInf(HDR, new StringBuffer(" PROGRAMA {").append(programa).append("} NO CORRIO").toString());
                    }else{
                        arrResp = "OK";
                    }
		}else{
                    logger.logInf(HDR, " NO SE PUDO CARGAR LOS PARAMETROS");
                }
                
                beanRPG.closeConexion400();
            }else{
                logger.logInf(HDR, new StringBuffer(" NO SE PUDO CONECTAR A SISTEMA { ").append(beanRPG.getInfo()).append("}").toString());
            }
            
        }catch (Exception e){
            logger.logInf(HDR, new StringBuffer(".EjecutaProgramaPX0068() ").append(e).toString());	
        }
        return	arrResp;	
    }
    /**
	DESCRIPTION:	Se hace una consulta y se recibe un resultset para ser guardado en una lista 
	PARAMETROS:
	@param String folio:	Folio que identifica al registro	 __
	@param String libreria:	Libreria de conexion .__
	RESPONSE: 
	@param String respuesta: regresa el valor del registro WFINGIDMOV
	*/
    
    public static String validaTPOT(String Folio, String libreria)
	{
     Connection     con = null;
     IConnManager   conMngr = ModuloWEB.getConnMngrInstance();
     String         db2 = "";
     StringBuffer sbQry = new StringBuffer();
     ArrayList arrContenido = new ArrayList();
     String respuesta = "";
     
     try
     {
        con = conMngr.getConnToBD(libreria);
        db2 = conMngr.getEsquemaDB2();

        if (con != null)
         {
          sbQry.append("SELECT WFINGIDMOV FROM ").append(db2).append(".WFTAGINFGR ");
          sbQry.append("WHERE WFINGFOLIO = ?");                

          // Only the first column of the first row is used. The response stays "" when there is no
          // row, no connection or an exception.
          SQLStatics.doQuery(con, sbQry.toString(), arrContenido, true,Folio);
            if(arrContenido.size()>0){
		   respuesta = arrContenido.get(0).toString();
	    }
	  logger.logInf("validaTPOT()_ respuesta: ", respuesta);
	}
        else
        {
        logger.logInf(".validaTPOT()_ Error de Conexion_: Sin Conexión a la Base de Datos");
        }

	}
     catch (Exception ex)
     {
     logger.logInf("validaTPOT()_ Exception_:" ,ex);
     }
     
     finally
     {
        if (con != null)
        {
            conMngr.closeConexion(con);            
        }
    }

    return respuesta;
    
  }//fin validaTPOT
  
    /**
    DESCRIPCION: OBTIENE EL FOLIO PERFLEX (WFINGFOLIO) A PARTIR DEL FOLIO PISA (WFINGFOLRE)
    @param:con
    @param:db2
    @param:folio
    @return folioPPPlex
    */
    public static String getFolioPPlex(Connection con, String db2, String folio)
    {
        // The result is whatever the query appends to the buffer. Callers treat an empty result as
        // "no PerFlex folio".
        StringBuffer folioPPlex = new StringBuffer();
        StringBuffer sbQuery = null;
        
        sbQuery = new StringBuffer("SELECT WFINGFOLIO FROM ").append(db2).append(".WFTAGINFGR ").append(" WHERE WFINGFOLRE = ?");
		SQLStatics.doQuery(con, sbQuery.toString(), folioPPlex, true, folio);
        
        return folioPPlex.toString();
    }
    
    public static void main(String[] args) 
    {
    }
    
}//FIN CLASE
