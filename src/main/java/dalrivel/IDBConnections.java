package dalrivel;

import java.sql.Connection;
import java.util.List;

/**
 * Connections from getConnection or getConnectionEquipo are released one at a time with close, or
 * all together with closeAll.
 */
public interface IDBConnections  {
   /**
    * Obtiene una conexion a la base de datos default
    * @return Connection.
    */
    public Connection getConnection();

   /**
    * Obtiene una conexion a la base de datos
    * @param equipoID
    * @return Connection.
    */
    public Connection getConnectionEquipo(String equipoID);
    
    /** Libera la conexion especificada
     */
    public void close(Connection con);

    /**
     * Libera todas las conexiones contenidas en la lista
    */ 
    public void closeAll();

	  public String getProperty(String id);
	  public String getProperty(String id, String def);
    /**
     * Devuelve el ip correspondiente al nombre de host
     * @param host String
     * @return String
     */
    public String host2ip(String host);

    /**
     * Determina que servidor remoto atiende /proporciona los servicios al cliente con el telefono
     * proporcionado. Si el equipo es diferente al local, entonces regresa el ip correspondiente
     * al equipo remoto.
     * @param telefono String
     * @return String
     */
    public String getDB2Remoto(String telefono);

    /**
     * Retorna el ip del servidor Remoto de la DDS correspondiente al equipo que atiende al telefono
     */
    public String getDDSRemoto(String host);
    
    /**
     * Obtiene la informacion sobre la hora del equipo
     * @return String. hh:mm:ss fecha:dd/mm/aaaa
     */
    public String getLocalTime();
    
    /**
     * Settings of the default server, paired with getConnection, as opposed to
     * getConnectionEquipo.
     */
    public String getDefaultIP();
    public String getDefaultDB2();
    public String getDefaultDDS();
    public String getDefaultUserName();
    public String getDefaultPassword();
    public String getDefaultEquipoID();
    /**
     * Lets a caller check an equipoID before asking for a connection to it.
     */
    public boolean isEquipoRemotoConfigurado(String equipoID);
    public List getServidoresRemotosID();
}
