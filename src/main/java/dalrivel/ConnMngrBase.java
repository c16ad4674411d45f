package dalrivel;

import java.sql.Connection;
import java.util.HashMap;

public abstract class ConnMngrBase implements IConnManager
{
	/**
	 * This map is static and shared by every instance and subclass. Each key is a division ID and
	 * each value is a String[3]. All access locks on the map object itself.
	 */
	private static HashMap _hmDivisiones = new HashMap();	
	//Formato del map= wplcatcddb (String) -> array de Strings con los atributos 
	// 	         0   ->  wplcatequid  
	// 	 	     1   ->  wplcateswlq
	// 	     	 2   ->  wplcateswl
	
	
    protected abstract IDBConnections getInstanciaConnPool();
	protected abstract void logErr(String msg);
	protected abstract void logAvi(String msg);

	//-----Informacion de la ultima conexion obtenida (Se inicializan en el constructor)
    protected String _baseDeDatosID = "";   //ID de division/basededatos a la que pertenece el sistema
    protected String _equipoID      = "";   //ID del equipo AS400 local o remoto de la ultima conexion
    protected String _ip            = "";   //parte IP de la ultima conexion
    protected String _esquemaDB2    = "";   //ID del esquema DB2 de la ultima conexion
    protected String _esquemaDDS    = "";   //ID del esquema DDS (file) de la ultima conexion
	
	
	/**
	 * Constructor inicializa info de la ultima conexion con los valores LOCALES DEFAULT
	 */
	public ConnMngrBase()
	{
		// This calls the abstract getInstanciaConnPool() from the superclass constructor, so the
		// subclass override runs before the subclass's own field initializers. The pool it returns
		// must not depend on subclass instance fields.
		initInstancia("",getEquipoIDDefault(),getIPDefault(),getEsquemaDB2Default(),getEsquemaDDSDefault());
	}
	
	
	/**
	 * Se modifica la instancia ConnMngr actual para que apunte a los valores especificados. 
	 * No se obtiene ninguna conexion; solo se actualizan los campos internos para que representen 
	 * informacion de a donde se conecta. Esta informacion se puede consultar con los metodos get que ya existen. 
	 * 
	 * Si el argumento baseDeDatosID es nulo o es igual que vacio o es igual al que se tenga 
	 * de EquipoIDLocal => El objeto instaciado se comporta como local, 
	 * usando los mismos valores para DB2 y DDS  que el local.   
	 * 
	 * Si el valor enviado 'baseDeDatosID' se encuentra en el map de divisiones se actualiza la informacion interna	 
	 * con los valores correspondientes. Si no, el valor deberia hacer referencia al equipo donde
	 * se realizaran las conexiones. En este caso, se actualizan sus valores IP, DB2/DDS con base a lo configurado (archivo de propiedades ).
	 * Si tampoco es un equipo configurado, la informacion interna queda vacia.
	 * 
	 * ADVERTENCIA: NO SE MODIFICA EL POOL DE CONEXIONES.
	 *
	 * @param baseDeDatosID valor para seleccionar la base de datos a la que se debe conectar.
	 */
	public void setInfoFrom(String baseDeDatosID)
	{
		// Only an exact match with the default equipo counts as local. Any other casing falls
		// through to the division and equipo lookups.
		if(baseDeDatosID==null || baseDeDatosID.length()==0 || baseDeDatosID.equals(getEquipoIDDefault()) ) //Si es local volver a los VALORES DEFAULT
		{
			initInstancia("",getEquipoIDDefault(),getIPDefault(),getEsquemaDB2Default(),getEsquemaDDSDefault());
		}
		else
		{
			//PASO 1: Consultar el MAP con las divisiones para ver si esta el valor enviado de parametro
			HashMap mapData         = getMapaDivisiones();
			String[] arrSvrInfo     = (String[])mapData.get(baseDeDatosID);
			// Any non-empty entry is read at indexes 0 to 2, so stored arrays must have at least
			// three elements.
			if(arrSvrInfo!=null && arrSvrInfo.length > 0 )  
			{
				//si esta el valor enviado de parametro en el MAP recuperado de la tabla PLTCATDIV =>
				//SE TRATA DE UNA DIVISION (BASE DE DATOS). El valor se asigna el campo interno(baseDeDatosID).
				String equipID     = arrSvrInfo[0];			
			    String ip          = getInstanciaConnPool().host2ip(equipID);	
			    String db2         = arrSvrInfo[1];  //wplcateswlq=DB2
		    	String dds         = arrSvrInfo[2];  //wplcateswl=DDS			
			    			    
			    initInstancia(baseDeDatosID,equipID,ip,db2,dds);
			      	
		    	// A missing IP only logs a warning; the division values set above are kept.
		    	if(_ip.length() == 0 ) 
		    	{
			    	logAvi(new StringBuffer("setValores(division) No esta configurada la direccion IP del equipo (")
			    	             .append(_equipoID).append(") en el archivo de propiedades cargado a memoria.")
			    	             .append("Division/equipo especificado=").append(baseDeDatosID).toString());
		    	}
			}
			else
			{
			  //PASO 2: Si no, se analiza si se trata entonces de un ID de equipo remoto 
			  //en el pool de conexiones.
			  String equipo = baseDeDatosID;				  
			  if( getInstanciaConnPool().isEquipoRemotoConfigurado(equipo) ) //Si es equipo remoto => modificar la asignacion local con los valores indicados!. (CON BASE A LO CONFIGURADO EN EL PROPERTIES!)				  				
			  {
				 // Left empty so that getDivisionID works out the division from equipo and DDS
				 // later.
				 _baseDeDatosID = "";				  
			  	 _equipoID = equipo;
				
			  	 //_ip, _esquemaDB2, _esquemaDDS. Tomados de lo cargado en el archivo de propiedades
			  	 _ip = getInstanciaConnPool().host2ip(equipo);
				 _esquemaDB2  = getInstanciaConnPool().getDB2Remoto(equipo);
				 _esquemaDDS  = getInstanciaConnPool().getDDSRemoto(equipo);
			  }
			  else
			  //El "equipo" no es ni un DB (no se encontro entre las DIVISIONES de la tabla PLTCATDIV) ni es un host configurado en el archivo de propiedades =>No se realizo el cambio con el valor enviado de parametro
			  {
				 //Resetear la asignacion local; todos los valores quedan vacios.
				initInstancia("","","","","");
				
				logAvi(new StringBuffer("setInfoFrom(baseDeDatosID) El ID de la base de datos o el ID del equipo enviado de parametro (")
				            .append(equipo)
				            .append( ") no se encuentra")
				            .append(" ni como division en la tabla PLTCATDIV cargada a memoria ni en el archivo de configuracion (configProperties*.properties)")
				            .append("correspondiente(copia en memoria).").toString());				  
			  }	
			}
		}
	}
	
	
	
    /*
     * Se incializan los valores para la ultima conexion obtenida (en una sola linea de codigo) 
     * con los valores especificados como parametro
     *       
     * @param baseDeDatosID  ID de la division.(Ej: 432853101)
     * @param equipo  ID del equipo AS400 (puede ser local o remoto).
     * @param ip parte IP de la ultima conexion. (local o remoto).
     * @param db2  ID del esquema DB2 de la ultima conexion (local o remoto).
     * @param dds  ID del esquema DDS (file) de la ultima conexion (local o remoto).
     */
	protected void initInstancia(String baseDeDatosID, String equipo, String ip, String db2, String dds)
	{
		// These fields describe only the most recently resolved target, and each setInfoFrom or
		// getConn* call overwrites them. Nothing here synchronizes them.
		_baseDeDatosID = baseDeDatosID;
		_equipoID = equipo;
		_ip = ip;	
		_esquemaDB2 = db2;
		_esquemaDDS = dds;
	}
	
	//----------------------------------------------------------------------------------------------------
	//----------------------------------------------------------------------------------------------------
	
    public Connection getConexion(String baseDeDatosID,String telefono) 
    {
    	Connection con = null;
    	
		// The literal text "null" counts as no division. baseDeDatosID takes priority over
		// telefono; when both are empty, the default connection is used.
		if(baseDeDatosID!=null && baseDeDatosID.length()>0 && !baseDeDatosID.equals("null"))
		{
			con = getConnToBD(baseDeDatosID);
		}
		else if(telefono!=null && telefono.length()>0)
		{
			con = getConnTel(telefono);
		}
		else
		{
			con = getConnection(); 
		}
				
		return con;
    }
    
	
    /*Obtener una conexion al equipo local AS400 (DEFAULT). Si la conexion es nula
     * seria porque el DataSource no pudo obtenerla. 
     * 
     * Antes de obtener la conexion se actualiza la informacion del objeto actual: 
     * baseDeDatosID=""; equipoID=<equipoIDLocal>; IP=<IP correspondiente a equipoIDLocal>; DB2,DDS =DB2, DDS correspondiente a equipoIDLocal
     */		
	public Connection getConnection()
	{
		// The fields are set to the default values before the pool is asked, so they describe the
		// default target even when the returned connection is null.
		String equipoDef = getEquipoIDDefault();
		_baseDeDatosID = "";				  
	  	_equipoID = equipoDef;
		
	  	//_ip, _esquemaDB2, _esquemaDDS. Tomados de la info del DEFAULT
	  	_ip          = getIPDefault();
		_esquemaDB2  = getEsquemaDB2Default();
		_esquemaDDS  = getEsquemaDDSDefault();

		return getInstanciaConnPool().getConnection();
	}
    
    //----------------------------------------------------------------------------------------------------

    /**
     * Recuperar la conexion de un sistema remoto a partir del telefono de un cliente. (Null en otro caso).
     * Usando la conexion por DEFAULT se consulta a que equipo corresponde el telefono y se actualiza
     * la informacion interna (equipo, IP, DB2, DDS) con los valores de ese equipo.
     * 
     * @param telefono telefono del cliente (10 digitos)
     * @return conexion al equipo correspondiente o null
     */
	public Connection getConnTel(String telefono) 
	{
		Connection con = null;
		
		// Only the length is checked; the characters are not checked to be digits.
		if(telefono!=null && telefono.length()==10) //debe ser 10 digitos!
		{
			// Ownership: this connection is either returned as is (telefono on the default equipo)
			// or closed on every other path. It is never left open.
			Connection conToDefault = getInstanciaConnPool().getConnection();	//conDefault al HOST por Default

			if(conToDefault!= null)
			{
				//Los esquemas DB2 y DDS correponden al host por DEFAULT
				String db2Default = getEsquemaDB2Default();   
				String ddsDefault = getEsquemaDDSDefault(); 
				
				//Primero: Consultar (usando la conexion por DEFAULT) el equipo al que corresponde el telefono
				String[] arrSrvInfo    = DBUtils.getInfoSistemaRemoto(conToDefault,db2Default,ddsDefault,telefono);
				 
				// A non-empty array is read at indexes 0 to 2, so it must have at least three
				// entries.
				if(arrSrvInfo!=null && arrSrvInfo.length>0)
				{
					//Actualizar los valores del objeto con la info del equipo encontrado
					_equipoID      = arrSrvInfo[0];  
					// A division is never resolved from a telefono; getDivisionID derives it later
					// from equipo and DDS.
					_baseDeDatosID = ""; //NO ES UNA DB (la division no se obtiene por telefono)
					_esquemaDB2    = arrSrvInfo[1];
					_esquemaDDS    = arrSrvInfo[2];
					
					if(_equipoID.equals(getEquipoIDDefault())  ) //EQUIPO = AL QUE CORRESPONDE LA CONN POR DEFAULT!
					{
						_ip = getIPDefault();	//SE MANTIENE LA IP DEL DEFAULT
						con = conToDefault;		//Retornar esta conexion	
					}
					else  //EQUIPO = A UN EQUIPO REMOTO=> se tiene que conseguir la conexion => IGNORAR LA CONEXION AL EQUIPO POR DEFAULT!
					{
						// The default connection is closed before the remote one is requested, so
						// at most one pool connection is held at a time.
						closeConexion(conToDefault);
						
						_ip = host2IP(_equipoID);						
						con = getInstanciaConnPool().getConnectionEquipo(_equipoID);
						if(con== null)
						{
							logErr(new StringBuffer("getConnTel(telefono) Conexion Nula (equipo=").append(_equipoID).append( ") utilizando telefono=").append(telefono).append(".").toString());
						}
					} 
				}
				else	
				{
				   closeConexion(conToDefault);  //por el local por default, ya no se uso.	  
				   // An empty array means the telefono was not found; null means the query itself
				   // failed. Both return null and leave the instance fields unchanged.
				   if(arrSrvInfo!=null && arrSrvInfo.length==0)
				   {  		
					  logErr(new StringBuffer("getConnTel(telefono) Telefono '").append(telefono).append("' NO aparece")
							  .append(" en la tabla CJPOBLA por lo tanto se logro determinar el  equipo remoto al que corresponde. Se retorna conexion nula.").toString());
				   }	  
				   else
				   {  
					  logErr(new StringBuffer("getConnTel(telefono) PROBLEMAS al consultar el  equipo remoto al que corresponde el telefono especificado (tel=").append(telefono).append(") .Se retorna conexion nula.").toString());
				   }
				}  
			}
			else
			{
				logErr(new StringBuffer("getConnTel(telefono) No se recupero conexion al equipo por DEFAULT para")
					.append(" consultar en la tabla CJPOBLA a que equipo remoto corresponde el telefono especificado (tel=").append(telefono).append("). ")
					.append("Se retorna conexion nula.").toString());			
			}
		}  
		else
		{
			logErr(new StringBuffer("getConnTel(telefono) Es necesario que el telefono sea de longitud 10 ")
			.append("(tel=").append(telefono).append("). ")
			.append("Se retorna conexion nula.").toString());	
		}

		return con;
	}

	
	/**
	  * Se retorna una conexion para trabajar con la BASE DE DATOS (division) especificada 
	  * 
	  * Esto Implica que cualesquiera que hayan sido las llamadas que se hayan hecho antes en donde se 'programo'
	  * el objeto actual para el RESPECTIVO/CORRECTO uso se ignoran y no afectan!
	  * 
		 * Si el baseDeDatosID es el mismo DB por Default (local) se retorna esa conexion
		 * ATENCION: Solo llamar a este metodo si realmente se va a utilizar la conexion EN ESTE MOMENTO ..No programada para un uso posterior!. 
		 * 
		 * En caso de regresar la misma conexion local o una remota:
		 * Se utiliza los parametros de configuracion remotos (con base al archivo properties configurado) para recuperar la conexion 
		 * y se ACTUALIZA la informacion local con los valores remotos 
		 * 
		 * @param baseDeDatosID      Valor que identifica la base de datos/division de la que necesitamos la conexion.
		 * @return
		 */
	public Connection getConnToBD(String baseDeDatosID)  
	{
		Connection con = null;
		
	    if(baseDeDatosID==null || baseDeDatosID.length()==0 || baseDeDatosID.equals(getEquipoIDDefault())  )
		{
			con = getConnection(); //se actualiza referencia de conexion utilizada, ip, db2, dds
		}
	    else if(getInstanciaConnPool().isEquipoRemotoConfigurado(baseDeDatosID)) //METODO QUE CHECA! ->  es un ID y ya existe un DataSource para recuperar la conexion a este ID?
	    {
			_baseDeDatosID = "";
			_equipoID =  baseDeDatosID;
			_ip = host2IP(baseDeDatosID);

			_esquemaDB2   = getDB2RemotoDefault(_equipoID);
			_esquemaDDS   = getDDSRemotoDefault(_equipoID);
			
			con = getInstanciaConnPool().getConnectionEquipo(baseDeDatosID);
	    }	
		else //ID ===> se busca como division (base de datos) en la copia en memoria de PLTCATDIV
		{	
		    HashMap mapDiv            = getMapaDivisiones();  //ID de DB/Division -> array de Strings con los atributos [0] wplcatequid [1] wplcateswlq [2] wplcateswl
		    String[] arrInf  = (String[]) mapDiv.get(baseDeDatosID);
		    
			if(arrInf!=null && arrInf.length>0)  //La DB/division ID matchea con uno de las que estan en PLTCATDIV => DEBE EXISTIR LA CONFIGURACION PARA ESTE EQUIPO REF!	
			{
				_baseDeDatosID = baseDeDatosID;
				_equipoID      = arrInf[0];
				_ip            = host2IP(_equipoID);  //IP DEL equipo de la BD!				
			    _esquemaDB2    = arrInf[1];
			    _esquemaDDS    = arrInf[2];
				
			    // The host2IP result set above is replaced with the default IP when the division
			    // lives on the default equipo, and the pool's default connection is returned.
			    if(_equipoID.equalsIgnoreCase(getEquipoIDDefault()))
			    {
		    	  _ip = getIPDefault(); //IP DEFAULT!
		    	  con = getInstanciaConnPool().getConnection();    //obtener la conexion local con el equipo definido por DEFAULT!
			    }
			    else //REMOTO!
			    {
				   // On this branch the fields already hold the division's values even though the
				   // connection returned is null.
				   if(getInstanciaConnPool().isEquipoRemotoConfigurado(_equipoID)) 
				   {
					  con = getInstanciaConnPool().getConnectionEquipo(_equipoID);	//la conexion se obtiene de acuerdo a lo remoto						
				   }
				   else
				   { 
					  con = null;
					  logErr(new StringBuffer("getConnToBD(baseDeDatosID) Conexion Nula. No hay DataSource inicializado para ")
					  .append(" equipo ID (equipoID=").append(_equipoID)
					  .append( ") en donde se encuentra la division (base de datos) ")
					  .append(" especificada (baseDeDatosID=").append(baseDeDatosID)
					  .append(") .(necesario configurar archivo de propiedades).").toString());							
				   }
				}
			}
			else //No se encontro el destino enviado en los parametros!
			{
				con = null;
				logErr(new StringBuffer("getConnToBD(baseDeDatosID) Conexion Nula. El destino ID especificado (")
					      .append(baseDeDatosID).append(") en el parametro ")
					      .append(" no se encuentra entre los equipos remotos configurados (archivo de propiedades)")
					      .append(" ni tampoco entre las divisiones buscando en la copia cargada a memoria de la tabla PLTCATDIV (campo WPLCATCDDB)").toString());					
			}			
		}
		
		return con;
	}


	
	//--------------------------------------------------------------------------------------------------------------------
	
	/*
	 * Obtener el hashMap con las Divisiones/basesDatos ([wplcatcddb] -> [0] Equipo,[1] DB2,[2] DDS at runtime)
	 * OJO: SINCRONIZADO
	 */
	private HashMap getMapaDivisiones()
	{
		synchronized (_hmDivisiones) 
		{
			// Loading happens under the lock, so concurrent callers wait instead of loading twice.
			// If the load fails, the map stays empty and the next call tries again.
			if(_hmDivisiones.isEmpty()) //Cargar a memoria
			{		
				Connection conLocal     = getInstanciaConnPool().getConnection(); 				
				if(conLocal!=null)
				{
				    
					DBUtils.getDivisionesInfo(conLocal,getEsquemaDB2Default(), _hmDivisiones, true);
					// The local connection is released as soon as the load finishes, while the
					// lock is still held.
					closeConexion(conLocal);
				} 
				else
				{		
					logErr(".getMapaDivisiones() No se pudo recuperar la lista de DIVISIONES (tabla PLTCATDIV). Conexion local nula.");
				}
			}
			return (HashMap)_hmDivisiones.clone(); //Copia: los lectores no comparten el map que se recarga
		}							
	}

	
	public static synchronized void reloadDivisiones()
	{
		synchronized (_hmDivisiones)
		{
			// Clearing makes the next getMapaDivisiones call reload from the database. Readers
			// hold clones, so the copies they already have are unaffected.
			_hmDivisiones.clear(); // limpiar el map
		}
	}
	//-------------------------------------------------------------------------------------------------------------------
	
	public void closeConexion(Connection con) 
	{
		getInstanciaConnPool().close(con);
	}
	
	//-----------------------------------------------------------------------------------
	//------------------------METODOS ACCESORES Y OTRAS UTILIDADES-----------------------
	//-----------------------------------------------------------------------------------	
	
	public String getEquipoID()
	{
		return _equipoID;
	}
	
	/**
	 * ID de la division (basededatos).OJO: Se calcula/actualiza
	 */
	public String getDivisionID()
	{
		 // The result is cached in _baseDeDatosID, so only the first call after a reset to "" does
		 // the map lookup. Later calls return the cached value until another setInfoFrom or
		 // getConn* call overwrites the fields.
		 if(_baseDeDatosID==null || _baseDeDatosID.length()==0) //no existe? calcularlo ..Se debio cargar una REMOTA
		 {
			HashMap mapDivisiones = getMapaDivisiones(); //esta contruido con base a la info LOCAL unicamente

			// The lookup key is "<equipo>:<DDS>". For example, equipo S1 and DDS F1 give "S1:F1".
			// String.valueOf turns a null equipo into "null" in the key. A hit is stored in
			// _baseDeDatosID; a miss stores the equipo ID instead.
			Object oDivision = mapDivisiones.get(new StringBuffer(String.valueOf(_equipoID)).append(":").append(_esquemaDDS).toString());  //clave <equipo>:<DDS>
			if(oDivision!=null)  _baseDeDatosID = oDivision.toString();
			else { _baseDeDatosID = _equipoID; } 
		 }
		 
		 return _baseDeDatosID;
	}	
	
	public String getIPAddr() 
	{	
		return _ip;	
	}
	
	public String getUser() 
	{	
		return getInstanciaConnPool().getDefaultUserName();
	}
	
	public String getPassword() 
	{	
		return getInstanciaConnPool().getDefaultPassword();
	}
	
	public String getEsquemaDB2()
	{
		return _esquemaDB2;
	}

	public String getEsquemaDDS()
	{
		return _esquemaDDS;
	}

	
	public String getLocalTime()
	{
		return getInstanciaConnPool().getLocalTime();
	}
	
	
	//----> ACCESORES CON RETORNO DE INFO SOLO REFERENTE A LA LOCAL/DEFAULT
	public String getEquipoIDDefault()
	{
		return getInstanciaConnPool().getDefaultEquipoID();
	}	
	
	public String getIPDefault() 
	{
		return getInstanciaConnPool().getDefaultIP(); 		
	}	
	
	public String getUserDefault() 
	{		 
		return getInstanciaConnPool().getDefaultUserName();
	}
	
	public String getPasswordDefault() 
	{		 
		return getInstanciaConnPool().getDefaultPassword();
	}

	public String getEsquemaDB2Default()
	{
		return getInstanciaConnPool().getDefaultDB2();
	}	

	public String getEsquemaDDSDefault()
	{
		return getInstanciaConnPool().getDefaultDDS();
	}
	
	public String getDB2RemotoDefault(String host)
	{
		return getInstanciaConnPool().getDB2Remoto(host);
	}	

	public String getDDSRemotoDefault(String host)
	{
		return getInstanciaConnPool().getDDSRemoto(host);
	}

	
	
	public String host2IP(String host)
	{
		return getInstanciaConnPool().host2ip(host);
	}
	
	public String getProperty(String key)
	{
		return getInstanciaConnPool().getProperty(key);
	}
	
	public String getProperty(String key, String valorPorDefecto)
	{
		return getInstanciaConnPool().getProperty(key,valorPorDefecto);
	}
	
	
}
