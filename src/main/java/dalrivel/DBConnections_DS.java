/*
 * Loads a properties file, looks up a default JNDI DataSource plus a numbered set of remote ones,
 * and hands out JDBC connections and per-host connection details. The constructor drives
 * everything. It resolves the file path through MainProperties, fills _hmProperties via
 * initProperties, and validates the required keys. It then calls initDataSources, which fills _ds,
 * _htEquiposRmts, _htDataSources and _servidoresRemotos. After construction these structures are
 * only read: isInicializadoOK reports whether every step succeeded, and the connection and lookup
 * methods return null or empty strings for anything that was not set up. Subclasses decide where
 * error and warning messages go.
 */
package dalrivel;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.PropertyResourceBundle;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.sql.DataSource;

public abstract  class DBConnections_DS implements IDBConnections
{
  /**
   * Log header built from the simple class name, so it reads "B_DBConnections_DS".
   */
  private final static String HD = "B_" + DBConnections_DS.class.getName().substring(DBConnections_DS.class.getName().lastIndexOf(".")+1);
  private static LoggerAdapter _log = ModuloWEB.getLoggerGlobal();

  /**
   * These settings are filled only by the constructor; each stays "" when the file cannot be read,
   * while a loaded file without localTime gives "GMT-06:00".
   */
  private String              _localTime = ""; //Default
  private String              _moduloID  = "";
  private String              _ipDefault = ""; //host o ip del equipo en donde esta la BD (local default)
  private String              _esquemaDB2= "";
  private String              _esquemaDDS= "";
  private String              _dataSourceName = "";
  private String              _userName  = "";
  private String              _password  = "";
  /**
   * Number of remote hosts taken from "equipos"; 0 when missing or not numeric, in which case no
   * remote lookups happen.
   */
  private int                 _totalEquipos = 0;

  /**
   * Ends true only when the file loaded, the required keys are non-empty and every DataSource
   * lookup succeeded; one failed remote lookup clears it even though the default _ds stays usable.
   */
  private boolean          _isDSDefaultInitOK = false;
  /**
   * Maps host to String[3] {ip, DB2 schema, DDS schema}; the null key holds the default, and only
   * remote hosts whose four properties are all non-empty get an entry.
   */
  private HashMap          _htEquiposRmts     = new HashMap(10);
  /**
   * Maps host to DataSource for remote hosts whose JNDI lookup succeeded, so its keys are a subset
   * of those in _htEquiposRmts.
   */
  private HashMap          _htDataSources     = new HashMap(10);

  /**
   * Trimmed key/value pairs from the config file; every getProperty call reads from here.
   */
  private HashMap          _hmProperties      = new HashMap(50);
  private DataSource       _ds = null;
  private String           _configFullFileName = "";

  /**
   * Collects every hostN value in order 1..equipos, including empty or incomplete ones; the
   * constructor replaces it with an unmodifiable view at the end.
   */
  private List             _servidoresRemotos = new ArrayList();

  /**
   * Constructor.  En este constructor de lleva a cabo la siguiente secuencia:
   * 1) Se carga a memoria la informacion de default para poder realizar conexiones a BD DB2.
   * 2) Se conecta a los datasources. Uno "default" y los remotos (definidos a partir de propiedades)
   * @param keyPath  Identificador de path para el archivo de configuracion en clase de MainProperties
   * @param nombreArchivo Nombre de archivo de configuracion relativo al valor asignado al key path (:= Default path)
   */
  public DBConnections_DS( String keyPath, String nombreArchivo )
  {
    // Base directory for the file; it is concatenated directly with the file name, so it must end
    // with a separator.
    String oPath = MainProperties.getProperty(keyPath);
    String sPrefijoJDBC = null;

    _log.logInf( HD,".DBConnections_DS()_ \n\n\t Iniciando instancia (keyPath='", keyPath, "').\n" );

    // The file is always looked up under a zntconfig subdirectory of the base; e.g. base
    // "/app/conf/" and "db.properties" give "/app/conf/zntconfig/db.properties".
    nombreArchivo = "zntconfig/" + nombreArchivo;

    // Without a base path nothing else is initialized: the flag stays false and _ds stays null, so
    // getConnection returns null.
    if( oPath == null )
    {
      logErr( new StringBuffer().append("DBConnections_DS() ") .append("No se encontro el path key (").append(keyPath)
                      .append(") para poder determinar el path completo del archivo de propiedades (")
                      .append(nombreArchivo)
                      .append("). EL ConnPool NO SE INSTANCIO  exitosamente (ver mensajes anteriores de la clase MainProperties).")
                      .toString() );
    }
    else
    {
      _isDSDefaultInitOK = initProperties( oPath, nombreArchivo, _hmProperties );
      if( _isDSDefaultInitOK )
      {
        sPrefijoJDBC  = this.getProperty( "prefijoJDBC" );

        // getProperty returns "" for missing keys and logs each miss, which is why the required
        // checks below are length tests; localTime alone gets a non-empty fallback.
        _localTime    = this.getProperty( "localTime", "GMT-06:00" );
        _userName     = this.getProperty( "user" );
        _password     = this.getProperty( "password" );
        _moduloID     = this.getProperty( "modulo" );
        _ipDefault    = this.getProperty( "ip" );
        _esquemaDB2   = this.getProperty( "esquemaDB2" );
        _esquemaDDS   = this.getProperty( "esquemaDDS" );
        _dataSourceName     = this.getProperty( "dataSource" );

        // The dataSource value is also the identifier getConnectionEquipo compares against to
        // select the default DataSource.
        if ( _dataSourceName.length()==0 ) 
             logErr("DBConnections_DS() Es OBLIGATORIO que el valor 'datasource' del archivo de configuracion sea diferente de vacio");

        // user and password are not part of this check, so empty credentials still pass.
        _isDSDefaultInitOK = (  sPrefijoJDBC.length() > 0
                             && _moduloID.length()    > 0
                             && _ipDefault.length()   > 0
                             && _esquemaDB2.length()  > 0
                             && _esquemaDDS.length()  > 0
                             && _dataSourceName.length()> 0);

        if( _isDSDefaultInitOK )
        {
          String sValue = this.getProperty( "equipos" );
          try
          {
            // sValue is never null because getProperty falls back to "", which keeps
            // sValue.length() in the catch safe; "" makes parseInt throw. E.g. "3" gives three
            // remote hosts, while "tres" gives 0.
            this._totalEquipos = Integer.parseInt( (sValue).trim() );
          }
          catch( Exception ex )
          {
            this._totalEquipos = 0;
            logErr( new StringBuffer( "DBConnections_DS() ")
                    .append(" La propiedad 'equipos' en el archivo de configuracion (" ).append(nombreArchivo).append(") ")
                    .append( sValue.length() == 0 ? "no se encontro" : "no es numerico  (valor encontrado=" + sValue + ")" )
                    .append(" . No se inicializaran los DataSources de equipos remotos." )
                    .toString() );
          }

          // The flag is overwritten with the lookup result, so it ends true only when the default
          // DataSource and every complete remote one were found.
          this._isDSDefaultInitOK = initDataSources( sPrefijoJDBC, this._totalEquipos );
        }
        else
        {
          logErr( new StringBuffer( "DBConnections_DS() ")
                 .append("No se encontraron TODAS las propiedades NECESARIAS en el archivo de configuracion ")
                 .append("'" ).append(oPath).append( nombreArchivo ).append("'.")
                 .append(" EL ConnPool NO SE INSTANCIO  exitosamente (ver mensajes anteriores).")
                 .toString() );
        }
      }
    }

    // Runs on every path, including failures, so getServidoresRemotosID always returns a read-only
    // list; it must stay after initDataSources, which adds to the list.
    _servidoresRemotos = Collections.unmodifiableList( _servidoresRemotos );

    _log.logInf( HD,".DBConnections_DS()_ \n\n\t Fin de inicializacion de instancia (keyPath='", keyPath, "').\n" );
  }

  /**
   * Called from the constructor, so a subclass override runs before the subclass's own field
   * initializers and must not depend on subclass instance state.
   */
  public abstract void logErr( String sMsg );
  public abstract void logAvi( String sMsg );

  public boolean  isInicializadoOK(){ return this._isDSDefaultInitOK; }
  /**
   * Inicializa estructura de datos 'hmProperties' con pares {key,valor} indicados en
   * el archivo de propiedades especificado.
   * @param sPath  Path relativo a donde esta el archivo de propiedades a leer.
   * @param sNombreArchivo Nombre del archivo de propiedades.
   * @param hmProperties  Destino en donde cargar pares {key,valor} como resultado de leer el archivo @sNombreArchivo.
   * @returns true: En caso de que se haya realizado carga de pares {key,valor} en @hmProperties satisfactoriamente.
   *          false: En caso de error en la carga de propiedades de @sNombreArchivo
   */
  private boolean initProperties( String sPath, String sNombreArchivo, Map hmProperties )
  {
    // Returns true only when the file opened and every key was copied; any failure is logged and
    // returns false.
    boolean rc = false;
    PropertyResourceBundle pr = null;
    FileInputStream finput = null;

    // Kept in a field so later messages from getProperty and initDataSources can name the file.
    _configFullFileName = sPath + sNombreArchivo;

    try
    {
      finput    = new  FileInputStream( _configFullFileName );
      pr        = new PropertyResourceBundle( finput );
    }
    catch (FileNotFoundException fNoFoundEx)
    {
      // Both branches log the same failure; the first also reports MainProperties.getDefaultPath()
      // when the path is null, empty or ".".
      if( sPath == null || sPath.length() == 0 || sPath.equals(".") )
      {
        logErr( new StringBuffer().append("initProperties() ")
                               .append("Archivo NO ENCONTRADO (archivo=").append(sNombreArchivo)
                               .append(",path=").append(sPath).append("). EL ConnPool NO SE INSTANCIO  exitosamente")
                               .append( "." )
                               .append( "La busqueda se realizo RELATIVAMENTE desde el directorio por default " )
                               .append(  "'" ).append(MainProperties.getDefaultPath()).append("'")
                               .toString() );
      }
      else
      {
         logErr( new StringBuffer().append("initProperties() ")
                               .append("Archivo NO ENCONTRADO (archivo=").append(sNombreArchivo)
                               .append(",path=").append(sPath).append("). EL ConnPool NO SE INSTANCIO  exitosamente")
                               .toString() );
      }
    }
    catch ( Exception ex )
    {
      // On a read error the stream is closed here; pr stays null, so the copy below is skipped and
      // false is returned.
      try
      {
        if ( finput != null )
        {
          finput.close();
          finput = null;
        }
      }
      catch (Exception e2)
      {
        finput = null;
      }
      finally
      {
         finput = null;
      }

      logErr( new StringBuffer().append("initProperties() ")
                               .append("Error al conectarse a archivo '" ).append(sPath).append(sNombreArchivo)
                               .append("'. EL ConnPool NO SE INSTANCIO  exitosamente. ").append("Exception=").append(ex.toString())
                               .toString() );

    }

    try
    {
      if( pr!=null )
      {
        try
        {
          Enumeration  kk  = pr.getKeys();
          String       key = null;
          String       val = null;

          while( kk.hasMoreElements() )
          {
            key = kk.nextElement().toString().trim();
            val = pr.getString(key).trim();

            // Entries already present in the map are kept, so values put there before the call win
            // over the file.
            if ( !hmProperties.containsKey(key) )
            {
              hmProperties.put(key, val);
            }
          }
          // Set only after the whole enumeration completes; an exception midway leaves the keys
          // copied so far in the map but returns false.
          rc = true;
        }
        catch( Exception ex )
        {
          logErr( new StringBuffer().append("initProperties() ")
                                  .append("Error al recuperar propiedades del archivo de configuracion '")
                                  .append(sPath).append(sNombreArchivo)
                                  .append("'. EL ConnPool NO SE INSTANCIO  exitosamente." )
                                  .append("Exception=").append(ex.toString())
                                  .toString() );
        }
        finally
        {
          pr = null;
        }
      }
    }
    finally
    {
      // Closes the stream on every path, including successful reads; close errors are ignored.
      try
      {
        if (finput!=null)
        {
          finput.close();
          finput = null;
        }
      }
      catch ( Exception e )
      {
         finput = null;
      }
      finally
      {
         finput = null;
      }
    }
    return rc;
  }

  /**
   * Asigna _ds con el objeto DataSource para _dataSourceName
   * @param sPrefijoJDBC  Prefijo anterior al DataSource. Dependiente del servidores.
   * @param totalEquipos la cantida de equipos remotos configurados.
   */
  private boolean initDataSources( String sPrefijoJDBC, int totalEquipos )
  {
    Context  ctx        = null;
    boolean  bOK        = false;

    try
    {
      // If the JNDI context cannot be created, _ds stays null and the method returns false without
      // touching the remote maps.
      ctx = new InitialContext() ;
    }
    catch( Exception ex )
    {
      ctx = null;
      logErr( new StringBuffer( "initDataSources() " )
              .append( "Error al instanciar el contexto inicial ") 
              .append ("(javax.naming.InitialContext).")
              .append("EL ConnPool NO SE INSTANCIO  exitosamente.")
              .append("Exception=" ).append(ex.toString())
              .toString() );
    }
    if( ctx!=null )
    {
      try
      {
        // The JNDI name is prefix + dataSource + modulo with no separators; e.g.
        // "java:comp/env/jdbc/" + "DSX" + "01" gives "java:comp/env/jdbc/DSX01".
        _ds = (DataSource)ctx.lookup( sPrefijoJDBC + _dataSourceName + _moduloID );
      }
      catch( Exception ex )
      {
        _ds = null;
        logErr( new StringBuffer( "initDataSources() " )
            .append( "Error al intentar conectarse a DataSource (").append(_dataSourceName).append( _moduloID )
            .append( "). Es necesario configurar este DataSource tanto en el servidor como en el Descriptor de Despliegue (web.xml).")
            .append( " EL ConnPool NO SE INSTANCIO  exitosamente. " )
            .append( "Exception=").append( ex.toString() )
            .toString() );
      }
    }

    // Remote hosts are only processed when the default lookup succeeded; otherwise bOK stays
    // false.
    if( _ds!=null)//Hay conexion al datasource
    {
      java.lang.String  hostI       = null;
      java.lang.String  ipI         = null;
      java.lang.String  db2I        = null;
      java.lang.String  ddsI        = null;
      java.lang.String  dsNameI     = null;
      java.lang.String  strI        = null;
      javax.sql.DataSource dsI      = null;
      java.lang.String[] arrInfo    = null;


      bOK = true;
      hostI   = null;
      arrInfo = new String[3];
      arrInfo[0] = this._ipDefault;
      arrInfo[1] = this._esquemaDB2;
      arrInfo[2] = this._esquemaDDS;

      // The default is stored under the null key, which HashMap allows, so
      // isEquipoRemotoConfigurado(null) returns true, while host2ip, getDB2Remoto and getDDSRemoto
      // reject null before any lookup.
      this._htEquiposRmts.put( hostI, arrInfo );//con key igual a "null", ip, esquemaDB2, esquemaDDS

      
      // Hosts are numbered from 1; e.g. equipos=2 reads host1, ip1, db2remoto1, ddsremoto1 and
      // then the same four keys ending in 2.
      for( int i=1; i <= totalEquipos; i++ )
      {
       strI       = String.valueOf(i);
       hostI      = getProperty("host" +strI);
       ipI        = getProperty("ip" +strI);
       db2I       = getProperty("db2remoto" +strI);
       ddsI       = getProperty("ddsremoto" +strI);
       // Remote JNDI names put the host name where the dataSource value goes: prefix + hostN +
       // modulo.
       dsNameI    = sPrefijoJDBC + hostI + _moduloID;

       // Added before validation, so the list also holds incomplete hosts, and "" when hostN is
       // missing.
       this._servidoresRemotos.add(hostI);

       // All four values must be non-empty; otherwise the host gets no map entry and no lookup,
       // and bOK is left unchanged.
       if( hostI.length()>0 && ipI.length()>0 && db2I.length()>0 && ddsI.length()>0 )
       {
         try
         {
           dsI = (javax.sql.DataSource)ctx.lookup( dsNameI  );
         }
         catch( Exception ex )
         {
           // A failed remote lookup makes the whole instance report not-initialized, though the
           // default and the other hosts remain usable.
           bOK = false;
           dsI = null;

           logErr( new StringBuffer( "initDataSources() " )
                   .append( " Error al intentar conectarse a DataSource (").append(hostI).append( _moduloID )
                   .append( "). No se podran realizar conexiones hacia el host remoto # ").append(strI)
                   .append( "(" ).append(hostI).append("). ")
                   .append( "Es necesario configurar este DataSource tanto en el servidor como en el Descriptor de Despliegue (web.xml).")
                   .toString() );
         }
         /**
          * Se asocia key host remoto con arreglo de String pairs (IP,esquemaDB2). En este punto el host
          * pudo NO haber sido correctamente inicializado en el datasource (_htDataSources). No importa porque
          * se guarda aqui un registro completo de lo configurado en el archivo de properties para este host.
          */
         arrInfo    = new String[3];
         arrInfo[0] = ipI;
         arrInfo[1] = db2I;
         arrInfo[2] = ddsI;

         // Stored even when the lookup failed, so IP and schema queries still answer for that
         // host; a host name repeated at a later index overwrites the earlier entry here.
         this._htEquiposRmts.put( hostI, arrInfo  );
         
         if( dsI!=null )
           this._htDataSources.put(hostI, dsI);
       }
       else
       {
         logErr( new StringBuffer( "initDataSources() " )
                 .append( "Faltan parametros en la configuracion del host remoto #" ).append(i)
                 .append( ".")
                 .append( " Ver archivo de configuracion (").append(_configFullFileName).append(").")
                 .append( " DataSource a este servidor (host=" ).append(hostI).append( ")" )
                 .append( " se INHABILITA." )
                 .append( " Parametros encontrados (host=").append(hostI)
                 .append( "," ).append("ip=").append(ipI)
                 .append( "," ).append("db2") .append(db2I)
                 .append( "," ).append("dds=").append(ddsI)
                 .append( ")" )
                 .toString());
       }
      }
    }

    return bOK;
  }

  /**
   * Regresa una conexion al DataSource especificado en el archivo properties en la
   * propiedad 'dataSource'
   */
  public java.sql.Connection getConnection()
  {
    Connection  con     = null;

    try
    {
      // If _ds is null the call throws NullPointerException, which the catch absorbs, so the
      // caller gets null instead of an exception.
      con = this._ds.getConnection( this._userName, this._password );
    }
    catch( Exception ex)
    {
      // Only the message differs; both branches return null.
      if( this._isDSDefaultInitOK )
        logErr( new StringBuffer( "getConnection() " )
                .append( "Conexion nula. Exception=").append(ex)
                .toString() );
      else
        logErr("getConnection() "  + "EL ConnPool NO ESTA inicializado correctamente."+
               " Ver mensajes anteriores al iniciar ConnPool en consola para conocer el motivo.");
    }
    return con;
  }

  /**
   * Regresa una conexion al DataSource especificado.  Si el nombre no es una referencia a
   * un DataSource valido, se regresa una conexion nula.
   */
  public Connection getConnectionEquipo( String sEquipoID )
  {
    Connection  con     = null;
    DataSource  ds      = null;
    boolean     isEquipoDefault = false;

    if( sEquipoID!=null )
    {

      // The default is matched against the dataSource property, trimmed and ignoring case; remote
      // ids are matched exactly, untrimmed, against the hostN keys of _htDataSources.
      if( sEquipoID.trim().equalsIgnoreCase(this._dataSourceName) )
      {
        ds = this._ds;
        isEquipoDefault = true;
      }
      else
      {
        /**
         * No es el datasource 'default'...vemos si se puede recuperar de la estructura de
         * datos destinada a equipos remotos
         */
        ds = (DataSource)_htDataSources.get( sEquipoID );
      }

      // ds is null for unknown hosts, incomplete hosts, failed remote lookups, and the default
      // when its own lookup failed; each case returns null.
      if( ds!=null )
      {
        try
        {
          con = ds.getConnection( this._userName, this._password );
        }
        catch( Exception ex)
        {
          logErr( new StringBuffer( "DBConnections_DS.getConnectionEquipo(equipo) " )
                  .append( "Error al solicitar conexion de DataSource para equipo '")
                  .append( sEquipoID ).append( "'." )
                  .append( " Se retorna conexion nula.Exception=").append(ex.toString())
                  .toString() );
        }
      }
      else
      {
        // A null ds for the default id means the default DataSource lookup never succeeded.
        if( isEquipoDefault )
        {
          logErr(  "DBConnections_DS.getConnectionEquipo(equipo) "
                  +"EL ConnPool NO ESTA inicializado correctamente. Ver mensajes anteriores al iniciar ConnPool en consola para conocer el motivo." );
        }
        else
        {
          logErr( new StringBuffer( "DBConnections_DS.getConnectionEquipo(equipo) " )
                  .append( "DataSource a equipo remoto '").append( sEquipoID )
                  .append( "' es NULO.").append( " Se retorna conexion NULA." )
                  .append("Ver mensajes anteriores al iniciar instancia de ConnPool para conocer el motivo (ver archivo de propiedades).")
                  .toString() );
        }
      }
    }
    else
      logErr( "DBConnections_DS.getConnectionEquipo(equipo) " + "Identificador de equipo NULL." + "Se retorna conexion nula." );

    return con;
  }

  /**
   * Cierra la conexion.
   */
  public void close(java.sql.Connection con)
  {
    // Accepts null; exceptions from close go to the global logger rather than the abstract logErr
    // and are not rethrown.
    try
    {
     if( con!=null )
        con.close();
    }
    catch( java.lang.Exception ex )
    {
      _log.logErr(HD,".close()_ con.close(). Exception=",ex);
    }
  }

  /*No existe un pool de conexiones como tal para pooling, entonces este metodo no tendria efecto*/
  public void closeAll()
  {
    // Only logs a warning; the class keeps no record of issued connections, so there is nothing to
    // close here.
    _log.logAvi(HD,".closeAll() Metodo vacio. Este metodo no tiene efecto en esta implementacion de conexiones de DataSource (",this.getClass().getName(),")" );
  }

  public java.lang.String getProperty( String sKey )
  {
    // Missing keys come back as "" and still produce a logged error.
    return this.getProperty(sKey,"");
  }

  public java.lang.String getProperty( String propKey, String sDefault )
  {
    // Every miss is logged, optional keys such as localTime included, even when a non-empty
    // default is supplied.
    Object obj = this._hmProperties.get(propKey);
    java.lang.String sVal = null;

    if( obj!=null)
    {
      sVal = obj.toString();
    }
    else
    {
      sVal = sDefault;
      logErr( new   StringBuffer("getProperty() ")
              .append("No se encontro propiedad '").append( propKey )
              .append("' en archivo de configuracion (").append( this._configFullFileName ).append(").")
              .append("Se asigna valor por default (").append(sDefault).append( ")" )
              .toString() );
    }
    return sVal;
  }

  /**
   * Returns database connection information already parsed (from host <> IP(s).)
   * Never null because constructor populate mapping for default database connection info
   */
  final public String host2ip(String host)
  {
      // Returns "" for null or unknown hosts; stored entries never hold null strings because
      // getProperty never returns null.
      String ip = "";
      if( host!=null )
      {
        // Index 0 holds the IP, as written by initDataSources.
        String[] svrInfo = (String[])this._htEquiposRmts.get(host);
        if(svrInfo!=null)
          ip = svrInfo[0];
      }
      else
        logErr("host2ip(host) Se ha especificado host remoto nulo. Retorna direccion IP vacia.");

      return ip;
  }

  /**
   * Returns esquema DB2 asociado al host especificado.
   */
  final public String getDB2Remoto( String host )
  {
      String db2 = "";
      if ( host!=null )
      {
        String[] svrInfo = (String[])this._htEquiposRmts.get(host);
        // An unknown host logs a warning through logAvi and a null host logs an error; both return
        // "".
        if(svrInfo!=null)
          db2 = svrInfo[1];
        else
          logAvi(new StringBuffer("getDB2Remoto(host) Host remoto '").append(host)
               .append("' no existente entre host cargados a memoria.Ver archivo de propiedades.").toString());
      }
      else
      {
        logErr("getDB2Remoto(host) Se ha especificado host remoto nulo. Se Retorna esquema DB2 vacio.");
      }
      return db2;
  }

  /**
   * Returns esquema DDS asociado al host especificado.
   */
  final public String getDDSRemoto( String host )
  {
      // Same lookup as getDB2Remoto, reading index 2, the DDS schema.
      String dds = "";
      if ( host!=null )
      {
        String[] svrInfo = (String[])this._htEquiposRmts.get(host);
        if(svrInfo!=null)
          dds = svrInfo[2];
        else
          logAvi(new StringBuffer("getDDSRemoto(host) Host remoto '").append(host)
               .append("' no existente entre host cargados a memoria.Ver archivo de propiedades.").toString());
      }
      else
      {
        logErr("getDDSRemoto(host) Se ha especificado host remoto nulo. Se Retorna esquema DDS vacio.");
      }
      return dds;
  }

  final public String getLocalTime()
  { 
    return this._localTime;
  }

  final public String getDefaultIP()
  {
    return this._ipDefault;
  }

  final public String getDefaultDB2()
  {
    return this._esquemaDB2;
  }

  final public String getDefaultDDS()
  {
    return this._esquemaDDS;
  }

  final public String getDefaultUserName()
  {
    return this._userName;
  }

  final public String getDefaultPassword()
  {
    return this._password;
  }

  /**
   * This is the dataSource value, the id that getConnectionEquipo treats as the default.
   */
  final public String getDefaultEquipoID()
  {
    return this._dataSourceName;
  }

  /**
   * Bandera de consulta que asegura la existencia o la disponibilidad de un host/equipo remoto cargado.
   */
  final public boolean  isEquipoRemotoConfigurado(String host)
  {
        // True for any key in _htEquiposRmts: remote hosts with all four properties set, whether
        // or not their lookup succeeded, plus null when the default lookup succeeded.
        boolean   bRes    = true;
        Object    oInfo = this._htEquiposRmts.get(host);

        if( oInfo==null )
          bRes = false;

        return bRes;
  }

  /**
   * Regresa lista de servidores remotos como String que representan el @host.
   * Lista no modificable.
   */
  public List getServidoresRemotosID()
  {
    // Returns the same unmodifiable list on every call, in hostN index order; it may contain "" or
    // hosts without a usable DataSource.
    return this._servidoresRemotos;
  }
}
