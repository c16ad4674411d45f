package dalrivel;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.PropertyResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;

/********************************************************************************'
 * Esta clase facilita el uso de un pool de conexiones al RDBMS DB2 remotos o locales y los pone a disposicion de los
 * clientes de la misma.Se recomienda utilizar esta clase de la siguiente manera en los clientes:<BR>
 * 1.Crear una instancia de esta clase en un metodo de inicializacion de un servlet(metodo init()).<BR>
 * 2.Dado que es un pool de conexiones, se recomienda obtener las conexiones solo durante el tiempo de procesamiento , para así poder reutilizarlas en las solicitudes.<BR><BR>
 */

abstract public class DBConnections_DM implements IDBConnections
{
	//Constantes:
	private static final String HD="B_"+DBConnections_DM.class.getName().substring(DBConnections_DM.class.getName().lastIndexOf(".")+1);
	private static LoggerAdapter _log=LoggerAdapter.getGenerico();

	private static final String SERVER_PREFIX="svr";
	private static final int MAX_CONN_DEFAULT=10;//Para cada pool
	private static final int TIME_OUT_DEFAULT=120;//Segundos

	//Propiedades internas:
	private String
			localTime="",
			drivers="",
			ipDefault="",
			esquemaDB2="",
			esquemaDDS="",
			local="",
			userName="",
			password="";
	private boolean isPoolDefaultInitOK=false;
	private HashMap
			htEquiposRmts=new HashMap(10);//[host remoto,array{0:ip,1:esquemaDB2,2:esquemaDDS}]
	private HashMap     hmProperties=new HashMap(50);
	private String configFullFileName="";

	private Vector	vDrivers=new Vector();//Almenacena referencias de Driver JDBC cargados.
	private Hashtable htPools=new Hashtable();//[poolId,objPool]
	private List servidoresRemotos=new ArrayList();//Contiene la lsita de servidores remotos configurados.
	private Hashtable htConexiones=new Hashtable();//[conexion entregada,objPool que la entrego]

	//Constructores:

	/**
	 * Crea una nueva intancia de esta clase con el archivo de configuración especificado.
	 * @param  pathKey,clave key del archivo de propiedades donde se encuentra el directorio donde viene el archivo de configuracion.
	 *         Ej. en archivo de configuration del programa se encuentra la propieda XYZPath=zntconfig/,la clave (key) es XYZPath. */
	public DBConnections_DM(String pathKey,String configFile)
	{
		String path=null;
		_log.logInf(HD,".DBConnections_DM()_ \n\n\t Iniciando instancia (keyPath='",pathKey,"').\n");


		path=MainProperties.getProperty(pathKey);
		// The file is always looked up under zntconfig/ below the configured path, joined with no
		// separator added: path "/app/" and "ConfigXYZBatch.properties" give
		// "/app/zntconfig/ConfigXYZBatch.properties".
		configFile="zntconfig/"+configFile;
		if(path!=null)
		{
			isPoolDefaultInitOK=initProperties(path,configFile,hmProperties);
		}else
		{
			logErr("DBConnections_DM() No se encontro el path key ("+pathKey+") para poder determinar el path completo del archivo de propiedades ("+configFile+"). EL ConnPool NO SE INSTANCIO  exitosamente (ver mensajes anteriores de la clase MainProperties)."  );
		}
		if(isPoolDefaultInitOK)
		{
			// The default applies when localTime is absent; getProperty still logs the absence as
			// an error.
			localTime=(getProperty("localTime","GMT-06:00"));
			local=getProperty("local");
			esquemaDB2=getProperty("esquemaDB2");
			esquemaDDS=getProperty("esquemaDDS");
			if(local.length()>0)
			{//Pool _Default

				// Default pool keys are built from the prefix and local, so local "GDL" reads
				// "svrGDL.ip", "svrGDL.usuario" and "svrGDL.password".
				ipDefault=getProperty(SERVER_PREFIX+local+".ip");
				userName=getProperty(SERVER_PREFIX+local+".usuario");
				password=getProperty(SERVER_PREFIX+local+".password");

				// All five values must be non-empty; missing keys read as "" through getProperty
				// and have already been logged.
				isPoolDefaultInitOK=esquemaDB2.length()>0 && esquemaDDS.length()>0
								&& ipDefault.length()>0
								&& userName.length()>0 && password.length()>0;
				if(isPoolDefaultInitOK)
				{
					drivers=getProperty("drivers");
					if(drivers.length()>0)
					{
						// A driver that fails to load is only logged; initialization still counts
						// as successful and pool creation goes on.
						cargarDrivers(drivers,vDrivers);
						//Se cargan todos los servidores a VM:
						crearPools(hmProperties);
					}else
					{
						isPoolDefaultInitOK=false;
						logErr("DBConnections_DM() Es OBLIGATORIO que el valor 'drivers' del archivo de configuracion ('"+path+configFile+"') sea diferente de vacio");
					}
				}else
				{
					logErr("DBConnections_DM() No se encontraron TODAS las propiedades NECESARIAS en el archivo de configuracion '"+path+configFile+"'. EL ConnPool NO SE INSTANCIO  exitosamente (ver mensajes anteriores).");
				}
			}else
			{
				logErr("DBConnections_DM() Es OBLIGATORIO que el valor 'local' del archivo de configuracion ('"+path+configFile+"') sea diferente de vacio");
				isPoolDefaultInitOK=false;
			}

		}
		// Wrapped only after crearPools has filled it, so any later add would throw
		// UnsupportedOperationException; getServidoresRemotosID hands out this read-only view.
		servidoresRemotos=Collections.unmodifiableList(servidoresRemotos);//Inmutable

		_log.logInf(HD,".DBConnections_DM()_ \n\n\t Fin de instancia (keyPath='",pathKey,"').\n");
	}


	/**
	 *  Se instancian los JDBC drivers encontrados en el archivo de propiedades (key: drivers).
	 * <BR> El metodo forName() de Class realiza la carga dinámica (en ejecución) de las clases especificadas.
	 * @param driversList, lista de nombres completos de los drivers separados por espacios
	 * @param vDriversOut, vector que almacena instancias de driver JDBC cargadas.
	 */
	private void cargarDrivers(String driversList, Vector vDriversOut)
	{
	    StringTokenizer st=new StringTokenizer(driversList);
		String driverClassI=null;
		Driver driver=null;

	    while(st.hasMoreElements())
		{
			driverClassI=st.nextToken().trim();
			try
			{
				// Each loaded instance is registered and kept in vDriversOut; tokens split on
				// whitespace, so "a.Driver b.Driver" loads two classes.
				driver=(Driver)Class.forName(driverClassI).newInstance();
				DriverManager.registerDriver(driver);
				vDriversOut.addElement(driver);
			}catch(ClassNotFoundException e)
			{
				logErr(".cargarDrivers()_ No se puedo Registrar el Driver JDBC : "+driverClassI+". Exception: "+e);
			}catch(Exception e)
			{
				logErr(".cargarDrivers()_ No se pudo registrar el Driver JDBC : "+driverClassI+". Exception: "+e);
			}
		}
	}


	/**
	 * Se crean pools de conexión por cada server del tipo DB2 valido
	 * en el archivo de propiedades.
	 * <BR>El formato que se debe seguir es el de crear una propiedad llamada svrxxx.url
	 * para poder registrar un server. El pool es mantenido por la clase DBConnectionPool.
	 * @param hmProps, tiene el pattern (key,vale) para cada propiedad del archivo de config
	 * */
	private void crearPools(HashMap hmProps)
	{
		//1.Se obtienen los nombres de los servidores:
		Iterator iProps=hmProps.keySet().iterator();
		if(iProps.hasNext())
		{
			//Se inicializan variables tmp
			String name=null;
			String poolName=null;
			String locURL=null,locUser=null,locPass=null,locMaxConn=null;
			String locTimeOut=null,locDB2=null,locDDS=null,locIP=null;
			String serverID=null;
			DBConnectionPool pool=null;
			while(iProps.hasNext())
			{
				name=iProps.next().toString().trim();
				if(name.endsWith(".url"))
				{
					// Key "svrGDL.url" gives pool name "svrGDL" and server id "GDL".
					poolName=name.substring(0,name.lastIndexOf("."));
					serverID=poolName;
					//serverID=svr<?>
					if(poolName.indexOf(SERVER_PREFIX)>=0)
					{
						serverID=poolName.substring(SERVER_PREFIX.length());
					}
					// Inicializacion de propiedades
					// Se obtienen configuracion del servidor
					locURL=getProperty(poolName+".url");
					if(locURL.length()>0)
					{//La url existe
						locDB2=getProperty(poolName+".esquemaDB2");
						locDDS=getProperty(poolName+".esquemaDDS");
						locIP=getProperty(poolName+".ip");
						locUser=getProperty(poolName+".usuario");
						locPass=getProperty(poolName+".password");
						locMaxConn=getProperty(poolName+".maxconn",String.valueOf(MAX_CONN_DEFAULT));
						// Read straight from the map so a missing timeout logs a warning below
						// instead of the error getProperty would log.
						locTimeOut=(String)hmProps.get(poolName+".timeout");
						int max;
						try
						{
							// A non-numeric maxconn such as "ten" falls back to 10 instead of
							// skipping the server.
							max=Integer.valueOf(locMaxConn).intValue();
						}catch(NumberFormatException e)
						{
							logErr(".crearPools()_ Valor invalido (maxconn= "+locMaxConn+") para el pool "+poolName+". Se asigna valor por default "+MAX_CONN_DEFAULT+".");
							max=MAX_CONN_DEFAULT;
						}
						//locTimeOut
						if(locTimeOut==null || locTimeOut.trim().length()==0)
						{
							logAvi("crearPools() No se encuentra propiedad 'timeOut' en pool ("+poolName+"). Se asigna valor por default ("+TIME_OUT_DEFAULT+" segundos)");
							locTimeOut=String.valueOf(TIME_OUT_DEFAULT);
						}
						int iTimeOut;
						try
						{
							iTimeOut=Integer.valueOf(locTimeOut).intValue();
						}catch(NumberFormatException e)
						{
							logErr(".crearPools()_ Valor invalido (timeOut= "+locTimeOut+") para el pool "+poolName+". Se asigna valor por default "+TIME_OUT_DEFAULT+" segundos.");
							iTimeOut=TIME_OUT_DEFAULT;
						}

						// A server missing any of these five values gets no pool and is left out
						// of the remote list and the host map.
						if(locDB2.length()>0 && locDDS.length()>0 && locIP.length()>0
							&& locUser.length()>0 && locPass.length()>0)
						{
							//Creacion del pool:
							pool=new DBConnectionPool(poolName, locURL, locIP, locUser, locPass,max,locDB2,locDDS,iTimeOut);
							htPools.put(poolName,  pool);//[nombre del pool, pool]
							// The local server gets a pool but stays out of the remote list; it is
							// still added to the host map below, so isEquipoRemotoConfigurado
							// returns true for it.
							if(!local.equals(serverID))
							{
								servidoresRemotos.add(serverID);//Se agrega el id del servidor remoto
							}
							//Se agrega el host (sin el prefijo svr) al mapa de equipos.
							if(poolName.length()>SERVER_PREFIX.length())
							{
								String [] arrInfo=new String[3];
								arrInfo[0]=pool.getIp();
								arrInfo[1]=pool.getEsquemaDB2ic();
								arrInfo[2]=pool.getEsquemaDDSic();
								htEquiposRmts.put(poolName.substring(SERVER_PREFIX.length()), arrInfo);
							}
						}else
						{
							logErr(".crearPools() Servidor "+poolName+" No sera agregado al Pool de conexiones disponibles debido a que tiene configuracion incompleta (ver mensajes anteriores).");
						}
					}else
					{
						logErr(".crearPools()_ No existe entrada "+poolName+".url");
					}
				}
			}
		}
	}

	//---------------------------Interfaz IDBConnections__DM:
	/**
	 * Expresa mensaje de error en el sitio de implementacion de este metodo
	 * debe imprimirse al log correspondiente.
	 * @param msg, mensaje de error.
	 */
	abstract public void logErr(String msg);

	/**
	 * Expresa mensaje de advertencia en el sitio de implementacion de este metodo
	 * debe imprimirse al log correspondiente.
	 * @param msg, mensaje de advertencia.
	 */
	abstract public void logAvi(String msg);


	/**
	 * <BR>Si las propiedades del archivo de configuracion se cargaron
	 * correctamente este metodo retorna true, de lo contrario retorna false.
	 * El objeto de pool no sera vaido si las propiedades no se cargaron
	 * correctamente.
	 * Si este metodo retorna false, se puede leer enseguida los mensajes
	 * de error.
	 * @return Retorna true sii todas las propiedades del archivo de configuracion se cargaron exitosamente de lo contrario retorna false
	 */
	public boolean isInicializadoOK()
	{
		return isPoolDefaultInitOK;
	}


	/**
	 * <BR>Este metodo se encarga de cargar todas las propiedades del archivo de configuracion a un objeto Map.
	 * @param path, directorio donde se encontra el archivo
	 * @param configFile, nombre del archivo de configuraciòn a cargar
	 * @param hmProps, objeto Map receptor de propiedades
	 * @return Este metodo retornara true, sii todas las propiedades del archivo se cargaton exitosamente, de lo contrario retorna false.
	 */
	private boolean initProperties(String path,String configFile,Map hmProps)
	{
		boolean isPropertiesOK=false;
		PropertyResourceBundle properties=null;
		FileInputStream is=null;

		configFullFileName=path+configFile;
		try
		{
			is=new FileInputStream(configFullFileName);
			properties=new PropertyResourceBundle(is);
		}catch(FileNotFoundException e)
		{
			// An empty path or "." means a relative lookup, so the message reports MainProperties'
			// default path as the search base.
			if(path!=null && path.length()>0 && !path.equals("."))
			{
				logErr("initProperties() Archivo NO ENCONTRADO (archivo="+configFile+",path="+path+"). EL ConnPool NO SE INSTANCIO  exitosamente");
			}else
			{
				logErr("initProperties() Archivo NO ENCONTRADO (archivo="+configFile+",path="+path+"). EL ConnPool NO SE INSTANCIO  exitosamente.La busqueda se realizo RELATIVAMENTE desde el directorio por default '"+MainProperties.getDefaultPath()+"'");
			}
		}catch(Exception e)
		{
			try
			{
				if(is!=null){is.close();}
				is=null;
			}catch(Exception ex)
			{
				is=null;
				_log.logErr(HD,".initProperties()_1. Exception=",ex);
			}finally
			{
				is=null;
			}
			logErr("initProperties() Error al conectarse a archivo '"+path+configFile+"'. EL ConnPool NO SE INSTANCIO  exitosamente. Exception="+e.toString());
		}

		if(properties!=null)
		{
			//Se cargan todas las propiedades del archivo a un objeto HashMap
			try
			{
				//Se obtienen todas las propiedades del archivo:
				Enumeration en=properties.getKeys();
				String key=null;
				String valor=null;
				while(en.hasMoreElements())
				{
					key=en.nextElement().toString().trim();
					valor=properties.getString(key).trim();
					// Keys are trimmed, so keys differing only in surrounding spaces collapse and
					// the first one enumerated is kept. Values are trimmed as well.
					if(!hmProps.containsKey(key))
					{//Para evitar sobrescribir o sobreescribir entradas locales
						hmProps.put(key,valor);
					}
				}
				isPropertiesOK=true;
				properties=null;
			}catch(Exception e)
			{
				logErr("initProperties() Error al recuperar propiedades del archivo de configuracion '"+path+configFile+"'. EL ConnPool NO SE INSTANCIO  exitosamente.Exception="+e.toString());
				properties=null;
			}
		}
		try
		{
			// Closes the stream on every path; the catch above may already have set it to null.
			if(is!=null){is.close();}
		}catch(Exception ex)
		{
			_log.logErr(HD,".initProperties()_2. Exception=",ex);
		}finally
		{
			is=null;
		}
		return isPropertiesOK;
	}

	/**
	 * Retorna conexión al servidor local.
	 * @return Retorna una instancia de un objeto Connection a partir del Pool.Si la conexión solicitada no se puede crear el retorno del método es NULL.
	 * <BR>La conexión deberá ser cerrada posteriormente para devolverla al Pool de conexiones. */
	public Connection getConnection()
	{
		return getConnectionEquipo(local);
	}

	/**
	 * Obtiene una conexión al servidor especificado
	 * @return Retorna una instancia de un objeto Connection a partir del Pool. Si el servidor no existe, el retorno del método es NULL.
	 * <BR>La conexión deberá ser cerrada posteriormente para devolverla al Pool de conexiones. */
	public Connection getConnectionEquipo(String equipoID)
	{
		// The pool key is the prefix plus the id; a null id looks up "svrnull".
		DBConnectionPool pool=(DBConnectionPool)htPools.get(SERVER_PREFIX+equipoID);//Connection pool for remote server.
		Connection con=null;
		if(pool!=null)
		{
			con=pool.getConnectionic();
			// Recording the handing pool lets close() adjust that pool's count if this connection
			// is later discarded.
			if(con!=null){htConexiones.put(con,pool);}
		}else
		{
			logAvi("getConnectionEquipo() PoolName de servidor '"+SERVER_PREFIX+equipoID+"' no esta configurado en esta instancia.Ver mensajes de inicio de ConnPool.");
		}
		return con;
	}

	/**
	 * Devuelve la conexion al Pool de conexiones. La conexion debe haber sido obtenida previamente a partir del Pool, de lo contrario se cerrara la conexión java.sql.Connection.
	 * @param con, instancia de conexión ha ser retornada al Pool de conexiones */
	public void close(Connection con)
	{
		if(con!=null)
		{
			DBConnectionPool pool=null;
			// The entry is removed first so the pool that handed out this connection is known even
			// if the connection ends up closed. That pool's checked-out count is decremented
			// whenever the connection is closed instead of returned; otherwise its capacity would
			// shrink by one for each such close. A connection not obtained through
			// getConnectionEquipo has no entry, so no count changes.
			DBConnectionPool poolOrigen=(DBConnectionPool)htConexiones.remove(con);//Pool que entrego la conexion
			String equipo=null;
			try
			{
				// The catalog decides which pool gets the connection back; a blank catalog and a
				// failing call are handled alike below.
				equipo=con.getCatalog();
				if(equipo==null || equipo.trim().length()==0)
				{
					// Thrown so a blank catalog takes the same close path as a failing
					// getCatalog().
					throw new Exception(" {connection.getCatalog= "+equipo+"}.");
				}
			}catch(Exception e)
			{
				logErr("close() No se determino el equipo al que pertenece la conexion especificada. Por tanto no se retornara a su correspondiente PoolName.Sera cerrada. Exception="+e);
				if(poolOrigen!=null){poolOrigen.descontarConnection();}
				try
				{
					if(con!=null){con.close();}
					con=null;
				}catch(Exception ex)
				{
					_log.logErr(HD,".close()_ con.close(). Exception:", ex);
					con=null;
				}finally
				{
					con=null;
				}
			}

			if(equipo!=null)
			{
				// The receiving pool is chosen by the prefix plus the catalog; a catalog of "GDL"
				// selects pool "svrGDL".
				pool=(DBConnectionPool)htPools.get(SERVER_PREFIX+equipo);
				if(pool!=null)
				{
					pool.freeConnection(con);
				}else
				{
					logAvi("getConnection() PoolName de servidor '"+SERVER_PREFIX+equipo+"' no se encontro entre los Pools configurados. La conexion no se retorna a Pool: sera cerrada.");
					if(poolOrigen!=null){poolOrigen.descontarConnection();}
					try
					{
						if(con!=null){con.close();}
					}catch(Exception e)
					{
						_log.logErr(HD,".close()_ con.close()2. Exception:", e);
						con=null;
					}finally
					{
						con=null;
					}
				}
			}
		}
	}

	/**
	 * Obtiene una propiedad desde el archivo de propiedades
	 * @return Retorna el valor de la propiedad, sin embargo si no se encuentra la propiedad, se regresa un String vacio y se imprime un mensaje de error a través de logErr().*/
	public String getProperty(String key)
	{
		return getProperty(key,"");
	}

	/**
	 * Obtiene el valor de una propiedad desde el archivo de propiedades
	 * @param key, clave por la cual se deea obtener una propiedad
	 * @param valorDefault, valor de la propieda si por alguna razón no se encuentra la prpiedad.
	 * @return Retorna el valor de la propiedad, sin embargo si no se encuentra la propiedad, se regresa valorDefault y se imprime un mensaje de error a través de logErr().*/
	public String getProperty(String key, String valorDefault)
	{
        // A missing key logs an error on every call, even when a default is supplied.
        Object o=hmProperties.get(key);
		String prop=null;
		if(o!=null)
		{
			prop=o.toString();
		}else
		{
			prop=valorDefault;
			logErr("getProperty() No se encontro propiedad '"+key+"' en archivo de configuracion ("+configFullFileName+").Se asigna valor por default ("+valorDefault+")");
		}
		return prop;
	}


	/**
	 * Obtiene la direccion IP de un equipo a partir de su Id
	 * @param host, equipo cuya direccion IP se quiere obtener
	 * @return direccion IP	 */
	final public String host2ip(String host)
	{
		String ip="";
		if(host!=null)
		{
			// An unknown host gives "" without logging, unlike getDB2Remoto and getDDSRemoto.
			String [] svrInfo=(String[])htEquiposRmts.get(host);
			if(svrInfo!=null)
			{
				ip=svrInfo[0];
			}
		}else
		{
			logErr("host2ip(host) Se ha especificado host remoto nulo. Retorna direccion IP vacia.");
		}
		return ip;
	}

	/**
	 * Obtiene el esquema DB2 correspondiente del equipo remoto configurado en el archivo de propieadades.
	 * @param host, equipo cuyo esquema DB2 se quiere obtener
	 * @return esquema DB2 en caso de existir, de lo contrario regresa String vacio.	 */
	final public String getDB2Remoto(String host)
	{
		String db2="";
		if(host!=null)
		{
			String [] svrInfo=(String[])htEquiposRmts.get(host);
			if(svrInfo!=null)
			{
				db2=svrInfo[1];
			}else
			{
				logAvi("getDB2Remoto(host) Host remoto '"+host+"' no existente entre host cargados a memoria.Ver archivo de propiedades.");
			}
		}else
		{
			logErr("getDB2Remoto(host) Se ha especificado host remoto nulo. Se Retorna esquema DB2 vacio.");
		}
	   return db2;
	}

	final public String getDDSRemoto(String host)
	{
		String dds="";
		if(host!=null)
		{
			String [] svrInfo=(String[])htEquiposRmts.get(host);
			if(svrInfo!=null)
			{
				dds=svrInfo[2];
			}else
			{
				logAvi("getDDSRemoto(host) Host remoto '"+host+"' no existente entre host cargados a memoria.Ver archivo de propiedades.");
			}
		}else
		{
			logErr("getDDSRemoto(host) Se ha especificado host remoto nulo. Se Retorna esquema DDS vacio.");
		}
	   return dds;
	}

	synchronized public void closeAll()
	{
	    // Obtenemos todas las conexiones de cada Pool
	    Enumeration allPools=htPools.elements();
	    DBConnectionPool poolTmp=null;

	    while(allPools.hasMoreElements())
	    {
		  poolTmp=(DBConnectionPool)allPools.nextElement();
		  // Only idle connections are closed; checked-out connections and the counts are
		  // untouched, and the pools stay registered and usable.
		  poolTmp.release();//libera todas las conexiones del Pool
	    }
	}


	/**
	 * Obtiene el ID del Huso horario asociado al Pool de conecxiones.
	 * @return ID de huso horario, Por ejemplo "GMT-06:00".
	 */
	final public String getLocalTime()
	{
		return localTime;
	}

	/**
	 * Obtiene la direccion IP del equipo local (donde se esta ejecutando el ConnPool)
	 * @return direccion Ip del equipo local.	 */
	final public String getDefaultIP()
	{
		return ipDefault;
	}

	/**
	 * Obtiene el esquema DB2 del servidor local (donde se esta ejecutando el ConnPool)
	 * @return esquema DB2 del servidor local de lo contrario String vacio	 */
	final public String getDefaultDB2()
	{
		return esquemaDB2;
	}

	/**
	 * Obtiene el esquema DDS del servidor local (donde se esta ejecutando el ConnPool)
	 * @return esquema DDS del servidor local de lo contrario String vacio	 */
	final public String getDefaultDDS()
	{
		return esquemaDDS;
	}

	/**
	 * Obtiene el nombre del usuario del equipo local (donde se esta ejecutando el ConnPool)
	 * @return nombre del usuario DB2 de lo contrario un String vacio  */
	final public String getDefaultUserName()
	{
		return userName;
	}

	/**
	 * Obtiene la contraseña DB2 del equipo local donde se esta ejecutando el ConnPool
	 * @return contraseña del equipo local.
	 */
	final public String getDefaultPassword()
	{
		return password;
	}

	/**
	 * Obtiene el Pool Name del Pool del equipo local.
	 * @return Pool name del Pool default.
	 */
	final public String getDefaultEquipoID()
	{
		return local;
	}

	/**
	 * Devuelve true si el equipo remoto ha sido configurado entre los servidores remotos.
	 * @return true si el equipo remoto ha sido configurado entre los servidores remotos.
	 */
	public boolean isEquipoRemotoConfigurado(String host)
	{
		boolean bResp=true;

		// Lookup uses the host id without the prefix; a null or unknown id gives false.
		if(htEquiposRmts.get(host)==null)
		{
			bResp=false;
		}
		return bResp;

	}



	/**
	 * Obtiene todas los IDs de host remotos.
	 * @return List con todos los IDs de host remotos.	 */
	public List getServidoresRemotosID()
	{
		return servidoresRemotos;//Lista inmutable
	}


	//Se encarga de administrar conexiones JDBC conexiones en un Pool. Cada instancia de este objeto controla un PoolName con maximo de "n" conexiones.
	class DBConnectionPool
	{
		private int	_checkedOut;
		private Vector	_freeConnections=new Vector();
		private int	_maxConn;//Numero maximo de conexiones por database server.
		private long	_timeOut;//Tiempo máximo de espera
		private String	_name,_pass,_url,_ip,_usr,_db2,_dds;
	 
		/**
		 * Crea una nueva instancia de pool
		 * @param  name, nombre del pool.
		 * @param  URL, URL JDBC del database server.
		 * @param  user, nombre del usuario a conectarse a User name used to log onto the database server
		 * @param  password, Password used to log onto the database server
		 * @param  maxConn, valor que indica el maximo numero de conexiones al servidor.
		 * @param ip, dirección IP del equipo remoto
		 * @param esquemaDB2, esquema DB2 del equipo remoto.
		 * @param esquemaDDS, esquema DDS del equipo remoto
		 * @param timeOut, tiempo en segundos para el cual se espera se esperara por una conexión
		 */
		public DBConnectionPool(String name,String URL,String ip,String user,String password,int maxConn,String esquemaDB2,String esquemaDDS,int timeOut)
		{
			_name=name;
			_url=URL;
			_ip=ip;
			_usr=user;
			_pass=password;
			_maxConn=maxConn;
			_db2=esquemaDB2;
			_dds=esquemaDDS;
			// Seconds to milliseconds as a long, so 120 becomes 120000 and a value like 3000000
			// seconds does not overflow int.
			_timeOut=timeOut*1000L;
		}

	    /**
	     * Deposita una conexi¢n a este Pool.
	     * @param con, conexión que se guardara en el pool.	 */
	    public synchronized void freeConnection(Connection con)
	    {
			if(con!=null)
			{
				// Pone la conexión en el vector de conexiones libres
				_freeConnections.addElement(con);
				// Pairs with the increment in getConnectionic; notifyAll wakes callers waiting for
				// a slot in this pool.
				_checkedOut--;
				notifyAll();
			}
			return;
	    }

	    /** Descuenta una conexion entregada por este pool que se cerro en lugar de depositarse. */
	    public synchronized void descontarConnection()
	    {
			// For a connection from this pool that was closed rather than returned: frees its slot
			// and wakes waiters.
			_checkedOut--;
			notifyAll();
	    }

	    /**
	     * Obtiene una conexión a partir del pool; si el valor retornado es NULL significa
	     * que la conexión no pudo ser establecida debido a alguna mala configuración del servidor.
	     * @return Retorna una conexión valida al database server, de lo contrario, retorna NULL.
	     */
	    public synchronized Connection getConnectionic()
	    {
	    	Connection con=null;
	    	boolean isIntentarDeNuevo=true;
	    	// Remaining time is carried across loop turns, so repeated wake-ups without a usable
	    	// connection still end within the configured timeout overall; with 120 seconds, waits
	    	// of 50 s and 70 s use it up.
	    	long timeOutRestante=this._timeOut;
	    	while(isIntentarDeNuevo)
	    	{
		    	// Freed connections are appended at the end and taken from index 0, so the
		    	// longest-idle connection is reused first.
		    	while(_freeConnections.size()>0 && con==null)
		            {
		            	// Obtiene el primer elemento del vector de conexiones libres
		        	    con=(Connection)_freeConnections.firstElement();
		            	_freeConnections.removeElementAt(0);
		            	try
		            	{
		            		//Se comprueba que la conexión es valida (que no este cerrada).
		            		//En el caso de que la conexión no sea valida se intenta con la siguiente.
		            		if(con.isClosed())
		            		{
		            			con=null;
		            		}
	            		}catch(Exception e)
						{
		            		con=null;
		            		logErr("$DBConnectionPool.getConnectionic() Error al probar si una  conexion esta cerrada antes de retornarla.Exception="+e);
	            		}
		            }
		            // Si no hay una conexi¢n libre, se crea una nueva conexi¢n
		            if(con==null)
		            {
		            	// A maxconn of 0 lifts the limit; otherwise a new connection is opened
		            	// only while fewer than maxconn are checked out, so with maxconn 10 and 10
		            	// out the caller waits.
		            	if(this._maxConn==0  ||  this._maxConn>this._checkedOut)
		            	{//maxconn==0 significa conexiones ilimitadas.
			            	con=newConnection();
			            	// A failed newConnection gives null here with no retry, and nothing is
			            	// counted because only a non-null connection is counted below.
			            	isIntentarDeNuevo=false;
		            	}else
		            	{

		            		//Se espera para obtener el Pool de conexiones por el tiempo establecido.
		            		long startTime = System.currentTimeMillis();
		            		try
							{
		            			// Woken by freeConnection or descontarConnection of this same pool
		            			// through notifyAll; the loop then rechecks the free list first
		            			// and the limit second. A timeout of 0 makes wait(0) block until
		            			// notified.
		            			wait(timeOutRestante);
		            		}catch(Exception e)
							{
		            			e.printStackTrace();
		            			// The interrupt flag is set again so the caller can see it; the
		            			// loop ends and null is returned.
		            			Thread.currentThread().interrupt();//Conserva la interrupcion y deja de esperar
		            			isIntentarDeNuevo=false;
		            		}
		            		//Se actualiza el tiempo disponible basado en el que ha sido esperado
		            		timeOutRestante-=(System.currentTimeMillis()-startTime);
		            		if(timeOutRestante<=0)
		            		{
		            			isIntentarDeNuevo=false;
		            			logAvi("$DBConnectionPool.getConnectionic() Se ha llegado al maximo de conexiones abiertas (maxconn="+_maxConn+") en el tiempo maximo (timeOut="+(_timeOut/1000)+" segs),poolName="+_name+"). Se retorna conexion nula. " );
		            		}
		            	}
		            }else
		            {
		            	isIntentarDeNuevo=false;
		            }
	    	}//Fin del while
            if(con!=null)
            {//Conexion valida
	            // _checkedOut counts only connections handed out; freeConnection and
	            // descontarConnection are the only places it goes down.
	            _checkedOut++;
            }
            return con;
	    }

	    /** Cierra todas las conexiones que se encuentran aún en el Pool.*/
	    public synchronized void release()
	    {
	    	Enumeration allConnections = _freeConnections.elements();
	    	Connection con=null;

	    	while (allConnections.hasMoreElements())
	    	{
		        con = (Connection) allConnections.nextElement();
				try
				{
					if(con!=null)
					{
						con.close();
					}
				}catch(Exception ex)
				{
					logErr("release()_ Error al intentar cerrar conexion para el pool "+_name+". Exception="+ex);
				}finally
				{
					//Asegura que si hubo alguna excepcion la conexion sea invalida.
					try
					{
						if(con!=null){con.close();con=null;}
					}catch(Exception e){con=null;}
				}
	        }
	    	_freeConnections.removeAllElements();
	    }


	    /**
	     * Crea una nueva instancia de una conexión
	     * @return New connection, or null on error.
		 */
	    private Connection newConnection()
	    {
	    	Connection con=null;
	    	try
	    	{
	    		if(_usr==null)
	    		{
	    			con = DriverManager.getConnection(_url);
	    		}else
	    		{
	    			con = DriverManager.getConnection(_url,_usr,_pass);
	    		}
	    	}catch(Exception e)
	    	{
	    		logErr("newConnection()_ No se puede crear una conexion para  "+_url+".Detalle="+e.toString());
	    	}
	    	return con;
	    }

	    /**
	     * Retorna el esquema DB2 de the database
	     * @return esquema DB2.
	     */
	    public String getEsquemaDB2ic()
	    {
	    	return  _db2;
	    }

	    public String getEsquemaDDSic()
	    {
	    	return  _dds;
	    }

	    /**
	     * Retorna el IP del servidor en donde esta database residing.
	     * @return IP of database server.
	     */
	    public String getIp()
	    {
	    	// Trimmed on read; values from the file are already trimmed when loaded.
	    	return  _ip.trim();
	    }

	    /**
	     * Retorna el nombre de usuario correspondiente a la base de datos.
	     * @return nombre de usuario.
	     */
	    public String getUser()
	    {
	    	return  _usr.trim();
	    }

	    /**
	     * Retorna el password correspondiente al usuario de la base de datos
	     * @return Password correspondiente al usuario de la base de datos
	     */
	    public String getPassword()
	    {
	    	return  _pass.trim();
	    }
	}  //DBConnectionPool

	//Test unitario
	public static void main(String[] args)
	{
		Connection con1=null;
		IDBConnections conns=null;
		String equipo=null;

		// logErr and logAvi run inside the superclass constructor, before any field of a subclass
		// is initialized, so implementations must not rely on subclass state.
		conns=new DBConnections_DM("XYZPath","ConfigXYZBatch.properties"){
			public void logErr(String msg){new Exception("MSERR:"+msg).printStackTrace();}
			public void logAvi(String msg){new Exception("MSAVI:"+msg).printStackTrace();}};
		equipo="GDL";

		_log.logInf(HD,".main()_ getLocalTime() : "+conns.getLocalTime());
		_log.logInf(HD,".main()_ getDefaultIP() : "+conns.getDefaultIP());
		_log.logInf(HD,".main()_ getDefaultEquipoID() : "+conns.getDefaultEquipoID());
		_log.logInf(HD,".main()_ getDefaultDB2() : "+conns.getDefaultDB2());
		_log.logInf(HD,".main()_ getDefaultDDS() : "+conns.getDefaultDDS());

		_log.logInf(HD,".main()_ getDefaultUserName():"+conns.getDefaultUserName());
		//La contraseña no se imprime, solo se indica si existe.
		_log.logInf(HD,".main()_ getDefaultPassword() : "+(conns.getDefaultPassword().length()>0?"****":""));
		_log.logInf(HD,".main()_ host2ip(equipo) : "+conns.host2ip(equipo));
		_log.logInf(HD,".main()_ getDB2Remoto(equipo) : "+conns.getDB2Remoto(equipo));
		_log.logInf(HD,".main()_ getDDSRemoto(equipo) : "+conns.getDDSRemoto(equipo));
		_log.logInf(HD,".main()_ getServidoresRemotosID() : "+conns.getServidoresRemotosID());
		// con1 was never assigned, so this call does nothing, since close ignores null.
		conns.close(con1);
		conns.closeAll();
	}

}
