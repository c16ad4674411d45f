package dalrivel;

import java.sql.Connection;

/**
 * Every connection taken from an instance should be returned through closeConexion. setInfoFrom
 * records the caller and the place where the instance will be released, so the instance can be
 * traced.
 */
public interface IConnManager {
	
        /** Obtiene una conexion <b>default</b> para el drivers de la AS400.
         * 
         * @return Connection
         */
	public Connection getConnection();	
        
        /** Obtiene una conexion <b>custom</b> para el drivers de la AS400 al equipo
         * indicado por el usuario.
         * 
         * @param elTelefonoOElEquipo String, Puede ser el telefono o el Id relacionado con la base
         * de datos o el mismo Id del equipo
         * @return Connection
         */
        public Connection getConnTel(String elTelefonoOElEquipo);
        
        /**
         * 
         * @param internetHost String. Nombre de la BD en host o ip
         */
        public Connection getConnToBD(String internetHost);
        
	/** Obtiene una conexion para el drivers de la AS400 a partir del ip relacionado con la
	 * base de datos. Es el mismo selector "equipoID"
	 * 
	 * @param equipoID String
	 * @return Connection
	 */
	public Connection getConexion(String equipoID, String telefono);

	/** Liberar la conexion obtenida.	 
	 * @param con Connection
	 */
	public void closeConexion(Connection con);

        /** Sirve para agregar informacion que identifique a la instancia
         * del cconnManager en el ambiente para poder identificar en donde
         * se esta usando y quien la esta usando.
         * Precaucion: el debugInfo indica que estas siendo cuidadoso al
         * usar la informacion proporcionada y que estas indicando el lugar
         * en donde deberas liberar la instacia.
         * @param debugInfo String. Idemtifica informacion relacionada usuario y funcion(clase/metodo)
         */
	public void setInfoFrom(String debugInfo);

	public String  getEquipoID();
	public String  getDivisionID();
	public String  getIPAddr();
	public String  getUser();
	public String  getPassword();
	public String  getEsquemaDB2();
	public String  getEsquemaDDS();
	public String  getLocalTime();
	/**
	 * Each getter from here to getEsquemaDDSDefault has a counterpart above without the Default
	 * suffix.
	 */
	public String  getEquipoIDDefault();
	public String  getIPDefault();
	public String  getUserDefault();
	public String  getPasswordDefault();
	public String  getEsquemaDB2Default();
	public String  getEsquemaDDSDefault();
	/**
	 * Returns Object, so callers must cast the copy.
	 */
	public Object  clonar();
	public String  getProperty(String id);
	public String  getProperty(String id, String def);

}
