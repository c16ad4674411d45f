/*
 * HostIBMi: stand-in for the IBM i host (no IBM i exists here).
 *
 * The real, unmodified jt400 client (net.sf.jt400:jt400) talks to it over TCP on 127.0.0.1,
 * just as it would talk to an IBM i: port mapper on 449, sign-on server (0xE009) and remote
 * command server (0xE008). It runs no real programs and no real CL commands:
 *   - any user and password are accepted;
 *   - every CL command (ADDLIBLE, SBMJOB, ENDJOB, ...) succeeds with no messages;
 *   - a program call returns each output and in/out parameter, in order, with the bytes that came
 *     in (input padded back to its max length; outputs without input are EBCDIC blanks, 0x40);
 *   - the text a program returns in a parameter can be set in a properties file read at each call:
 *     path in system property "ibmi.respuestas" (default ibmi-respuestas.properties in the system's
 *     temporary folder, e.g. /tmp; absent = pure echo), keys PROGRAMA.N=texto (N = 1-based parameter
 *     number), e.g. PX0236CL.9=EXITO. The text goes out in EBCDIC 37, blank-padded to the length.
 *
 * JDK only. Start from the project root:  java stubs/ibmi/HostIBMi.java
 * (port 449 needs root; CI runs as root).
 */

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.util.Arrays;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicInteger;

public class HostIBMi
{
    static final String DIRECCION = "127.0.0.1";
    static final int PUERTO_MAPEADOR = 449;
    static final int PUERTO_SIGNON = 8476;    // as-signon, servidor 0xE009
    static final int PUERTO_COMANDOS = 8475;  // as-rmtcmd, servidor 0xE008
    static final int CCSID = 37;
    static final Charset EBCDIC = Charset.forName("IBM037");
    static final byte BLANCO = 0x40;
    static final byte ESCAPE = 0x1B;

    static final SecureRandom azar = new SecureRandom();
    static final AtomicInteger numeroJob = new AtomicInteger(100000);

    public static void main(String[] args) throws Exception
    {
        InetAddress direccion = InetAddress.getByName(DIRECCION);
        ServerSocket mapeador = new ServerSocket(PUERTO_MAPEADOR, 50, direccion);
        ServerSocket signon = new ServerSocket(PUERTO_SIGNON, 50, direccion);
        ServerSocket comandos = new ServerSocket(PUERTO_COMANDOS, 50, direccion);
        escuchar(signon, "signon");
        escuchar(comandos, "comandos");
        System.out.println("HostIBMi escuchando en " + DIRECCION + ":" + PUERTO_MAPEADOR
            + " (signon " + PUERTO_SIGNON + ", comandos " + PUERTO_COMANDOS + ", respuestas " + archivoRespuestas() + ")");
        System.out.flush();
        aceptar(mapeador, "mapeador");
    }

    static void escuchar(ServerSocket servidor, String tipo)
    {
        Thread hilo = new Thread(() -> aceptar(servidor, tipo), "HostIBMi-" + tipo);
        hilo.start();
    }

    static void aceptar(ServerSocket servidor, String tipo)
    {
        while (true)
        {
            try
            {
                Socket socket = servidor.accept();
                Thread hilo = new Thread(() -> atender(socket, tipo), "HostIBMi-" + tipo + "-conexion");
                hilo.setDaemon(true);
                hilo.start();
            }
            catch (IOException e)
            {
                System.out.println("HostIBMi: error al aceptar (" + tipo + "): " + e);
            }
        }
    }

    static void atender(Socket socket, String tipo)
    {
        try (Socket s = socket)
        {
            s.setTcpNoDelay(true);
            if (tipo.equals("mapeador"))
            {
                mapearPuerto(s);
            }
            else
            {
                conversar(s, tipo.equals("signon"));
            }
        }
        catch (EOFException e)
        {
            // el cliente cerro la conexion
        }
        catch (IOException e)
        {
            if (!"Connection reset".equals(e.getMessage()))
            {
                System.out.println("HostIBMi: conexion " + tipo + " terminada: " + e);
            }
        }
    }

    // ---- Port mapper: llega el nombre del servicio en ASCII sin terminador; se responde '+' y el puerto (4 bytes).
    static void mapearPuerto(Socket s) throws IOException
    {
        s.setSoTimeout(2000);
        InputStream in = s.getInputStream();
        StringBuilder servicio = new StringBuilder();
        byte[] buffer = new byte[64];
        try
        {
            while (puertoDe(servicio.toString()) == 0 && esPrefijo(servicio.toString()))
            {
                int n = in.read(buffer);
                if (n < 0)
                {
                    return;
                }
                servicio.append(new String(buffer, 0, n, StandardCharsets.ISO_8859_1));
            }
        }
        catch (SocketTimeoutException e)
        {
            // se responde con lo que llego
        }
        int puerto = puertoDe(servicio.toString());
        byte[] respuesta = new byte[5];
        respuesta[0] = (byte) (puerto != 0 ? '+' : '-');
        ponerEntero(respuesta, 1, puerto);
        OutputStream out = s.getOutputStream();
        out.write(respuesta);
        out.flush();
    }

    static int puertoDe(String servicio)
    {
        if (servicio.equals("as-signon")) return PUERTO_SIGNON;
        if (servicio.equals("as-rmtcmd")) return PUERTO_COMANDOS;
        return 0;
    }

    static boolean esPrefijo(String servicio)
    {
        return "as-signon".startsWith(servicio) || "as-rmtcmd".startsWith(servicio);
    }

    // ---- Servidores de sign-on y de comandos: cabecera de 20 bytes y luego plantilla y valores LL CP dato.
    static void conversar(Socket s, boolean esSignon) throws IOException
    {
        DataInputStream in = new DataInputStream(s.getInputStream());
        OutputStream out = s.getOutputStream();
        while (true)
        {
            byte[] cabecera = new byte[20];
            in.readFully(cabecera);
            int largo = entero(cabecera, 0);
            if (largo < 20 || largo > 64 * 1024 * 1024)
            {
                throw new IOException("largo de datastream no valido: " + largo);
            }
            byte[] pedido = Arrays.copyOf(cabecera, largo);
            in.readFully(pedido, 20, largo - 20);
            int idPedido = corto(pedido, 18);

            byte[] respuesta;
            switch (idPedido)
            {
                case 0x7001: respuesta = intercambiarSemillas(pedido); break;
                case 0x7002: respuesta = iniciarServidor(pedido); break;
                case 0x7003: respuesta = atributosSignon(pedido); break;
                case 0x7004: respuesta = infoSignon(pedido); break;
                case 0x1001: respuesta = atributosComandos(pedido); break;
                case 0x1002: respuesta = correrComando(pedido); break;
                case 0x1003: respuesta = llamarPrograma(pedido); break;
                case 0x7006:
                case 0x1004:
                    return; // fin de la conversacion / del job
                default:
                    System.out.println("HostIBMi: pedido desconocido 0x" + Integer.toHexString(idPedido) + ", se responde exito");
                    respuesta = respuesta(pedido, idPedido >= 0x7000 ? 4 : 2);
            }
            out.write(respuesta);
            out.flush();
        }
    }

    /** Arma una respuesta: cabecera (servidor y correlacion del pedido), codigo de retorno 0 y los valores dados. */
    static byte[] respuesta(byte[] pedido, int largoCodigo, byte[]... valores)
    {
        int largo = 20 + largoCodigo;
        for (byte[] v : valores)
        {
            largo += v.length;
        }
        byte[] r = new byte[largo];
        ponerEntero(r, 0, largo);
        System.arraycopy(pedido, 6, r, 6, 2);   // id del servidor
        System.arraycopy(pedido, 12, r, 12, 4); // correlacion
        ponerCorto(r, 16, largoCodigo);
        int idPedido = corto(pedido, 18);
        ponerCorto(r, 18, (idPedido >= 0x7000 ? 0xF000 : 0x8000) | (idPedido & 0x0FFF)); // 0x7004 -> 0xF004, 0x1003 -> 0x8003
        int i = 20 + largoCodigo;
        for (byte[] v : valores)
        {
            System.arraycopy(v, 0, r, i, v.length);
            i += v.length;
        }
        return r;
    }

    /** Valor encadenado: LL(4) CP(2) dato. */
    static byte[] valor(int cp, byte[] dato)
    {
        byte[] v = new byte[6 + dato.length];
        ponerEntero(v, 0, v.length);
        ponerCorto(v, 4, cp);
        System.arraycopy(dato, 0, v, 6, dato.length);
        return v;
    }

    static byte[] entero4(int n)
    {
        byte[] b = new byte[4];
        ponerEntero(b, 0, n);
        return b;
    }

    /** CCSID(4) seguido de texto EBCDIC, para usuario (0x1104) y nombre de job (0x111F). */
    static byte[] textoConCcsid(byte[] texto)
    {
        byte[] b = new byte[4 + texto.length];
        ponerEntero(b, 0, CCSID);
        System.arraycopy(texto, 0, b, 4, texto.length);
        return b;
    }

    /** Busca un valor LL CP en la cadena que empieza en 'desde'; devuelve su dato o null. */
    static byte[] buscar(byte[] ds, int desde, int cp)
    {
        int i = desde;
        while (i + 6 <= ds.length)
        {
            int ll = entero(ds, i);
            if (ll < 6 || i + ll > ds.length)
            {
                return null;
            }
            if (corto(ds, i + 4) == cp)
            {
                return Arrays.copyOfRange(ds, i + 6, i + ll);
            }
            i += ll;
        }
        return null;
    }

    static byte[] usuario(byte[] pedido, int desde)
    {
        byte[] u = buscar(pedido, desde, 0x1104);
        byte[] usuario = new byte[10];
        Arrays.fill(usuario, BLANCO);
        if (u != null)
        {
            System.arraycopy(u, 0, usuario, 0, Math.min(10, u.length));
        }
        return usuario;
    }

    static byte[] nombreJob(String servidor)
    {
        return (String.format("%06d", numeroJob.incrementAndGet() % 1000000) + "/QUSER/" + servidor).getBytes(EBCDIC);
    }

    static byte[] semilla()
    {
        byte[] s = new byte[8];
        azar.nextBytes(s);
        return s;
    }

    // 0x7003 sign-on: intercambio de atributos. Orden fijo: version (0x1101) y nivel (0x1102) primero.
    static byte[] atributosSignon(byte[] pedido)
    {
        // Release and password level are fixed here, while a real IBM i reports its own release
        // and the password level its system value sets.
        return respuesta(pedido, 4,
            valor(0x1101, entero4(0x00070400)),          // V7R4M0
            valor(0x1102, new byte[] { 0, 8 }),           // nivel del servidor
            valor(0x1103, semilla()),
            valor(0x1119, new byte[] { 2 }),              // nivel de password 2: SHA-1
            valor(0x111F, textoConCcsid(nombreJob("QZSOSIGN"))));
    }

    // 0x7004 sign-on: informacion de la sesion. No se revisa la contrasena.
    static byte[] infoSignon(byte[] pedido)
    {
        LocalDateTime ahora = LocalDateTime.now();
        byte[] fecha = new byte[7];
        ponerCorto(fecha, 0, ahora.getYear());
        fecha[2] = (byte) ahora.getMonthValue();
        fecha[3] = (byte) ahora.getDayOfMonth();
        fecha[4] = (byte) ahora.getHour();
        fecha[5] = (byte) ahora.getMinute();
        fecha[6] = (byte) ahora.getSecond();
        return respuesta(pedido, 4,
            valor(0x1106, fecha),
            valor(0x1107, fecha),
            valor(0x1114, entero4(CCSID)),
            valor(0x112C, entero4(7)),
            valor(0x1104, textoConCcsid(usuario(pedido, 21))));
    }

    // 0x7001 comandos: intercambio de semillas. Byte 5 de la cabecera = nivel de password.
    static byte[] intercambiarSemillas(byte[] pedido)
    {
        byte[] r = respuesta(pedido, 4, semilla());
        r[5] = 2;
        return r;
    }

    // 0x7002 comandos: iniciar el job servidor; se acepta a cualquier usuario.
    static byte[] iniciarServidor(byte[] pedido)
    {
        return respuesta(pedido, 4,
            valor(0x1104, textoConCcsid(usuario(pedido, 22))),
            valor(0x111F, textoConCcsid(nombreJob("QZRCSRVS"))));
    }

    // 0x1001 comandos: atributos. Codigo(2) CCSID(4) NLV(4) version(4) nivel de datastream(2).
    static byte[] atributosComandos(byte[] pedido)
    {
        byte[] d = new byte[14];
        ponerEntero(d, 0, CCSID);
        System.arraycopy("2924".getBytes(EBCDIC), 0, d, 4, 4);
        ponerEntero(d, 8, 1);
        ponerCorto(d, 12, 10); // nivel 10: el texto del comando llega en UTF-16BE
        return respuesta(pedido, 2, d);
    }

    // 0x1002 comandos: correr un comando CL. Siempre exito, sin mensajes.
    static byte[] correrComando(byte[] pedido)
    {
        String comando = "";
        byte[] unicode = buscar(pedido, 21, 0x1104);
        byte[] ebcdic = buscar(pedido, 21, 0x1101);
        if (unicode != null && unicode.length >= 4)
        {
            Charset cs = entero(unicode, 0) == 1200 || entero(unicode, 0) == 13488 ? StandardCharsets.UTF_16BE : EBCDIC;
            comando = new String(unicode, 4, unicode.length - 4, cs);
        }
        else if (ebcdic != null)
        {
            comando = new String(ebcdic, EBCDIC);
        }
        System.out.println("HostIBMi: comando " + comando.trim());
        return respuesta(pedido, 2, new byte[2]); // codigo 0, 0 mensajes
    }

    // 0x1003 comandos: llamar un programa. Se devuelven los parametros de salida y entrada/salida, en orden.
    static byte[] llamarPrograma(byte[] pedido)
    {
        // The library is only logged, while a real IBM i looks the program up in it and fails when
        // it is not there.
        String programa = new String(pedido, 20, 10, EBCDIC).trim();
        String biblioteca = new String(pedido, 30, 10, EBCDIC).trim();
        int cantidad = corto(pedido, 41);
        Properties respuestas = leerRespuestas();

        byte[][] salidas = new byte[cantidad + 1][];
        int i = 43;
        int largoTotal = 2; // cantidad de mensajes
        for (int n = 1; n <= cantidad; n++)
        {
            int ll = entero(pedido, i);
            int largoMaximo = entero(pedido, i + 6);
            int uso = corto(pedido, i + 10);
            byte[] dato = Arrays.copyOfRange(pedido, i + 12, i + ll);
            i += ll;
            int tipo = uso % 10; // 1 entrada, 2 salida, 3 entrada/salida
            if (uso == 0xFF || tipo == 1)
            {
                continue; // parametro nulo o solo de entrada: no se devuelve
            }
            byte[] salida;
            if (tipo == 2)
            {
                salida = new byte[largoMaximo];
                Arrays.fill(salida, BLANCO);
            }
            else if (uso / 10 == 2)
            {
                salida = descomprimir(dato, largoMaximo);
            }
            else
            {
                salida = Arrays.copyOf(dato, largoMaximo); // el cliente quito los 0x00 del final
            }
            String texto = respuestas.getProperty(programa + "." + n);
            if (texto != null)
            {
                salida = new byte[largoMaximo];
                Arrays.fill(salida, BLANCO);
                byte[] t = texto.getBytes(EBCDIC);
                System.arraycopy(t, 0, salida, 0, Math.min(t.length, largoMaximo));
            }
            byte[] parametro = new byte[12 + largoMaximo];
            ponerEntero(parametro, 0, parametro.length);
            ponerCorto(parametro, 4, 0x1103);
            ponerEntero(parametro, 6, largoMaximo);
            ponerCorto(parametro, 10, 10 + tipo); // 12 o 13: sin comprimir
            System.arraycopy(salida, 0, parametro, 12, largoMaximo);
            salidas[n] = parametro;
            largoTotal += parametro.length;
        }
        System.out.println("HostIBMi: programa " + biblioteca + "/" + programa + " (" + cantidad + " parametros)");

        byte[] d = new byte[largoTotal];
        int j = 2;
        for (byte[] p : salidas)
        {
            if (p != null)
            {
                System.arraycopy(p, 0, d, j, p.length);
                j += p.length;
            }
        }
        return respuesta(pedido, 2, d); // codigo 0, luego mensajes(2)=0 y los parametros
    }

    /** RLE de jt400: 0x1B 0x1B = un 0x1B; 0x1B b1 b2 n(2) = el par b1 b2 repetido n veces. */
    static byte[] descomprimir(byte[] dato, int largoMaximo)
    {
        byte[] salida = new byte[largoMaximo];
        int i = 0;
        int j = 0;
        while (i < dato.length && j < largoMaximo)
        {
            if (dato[i] == ESCAPE && i + 1 < dato.length && dato[i + 1] == ESCAPE)
            {
                salida[j++] = ESCAPE;
                i += 2;
            }
            else if (dato[i] == ESCAPE && i + 4 < dato.length)
            {
                int veces = corto(dato, i + 3);
                for (int k = 0; k < veces && j < largoMaximo; k++)
                {
                    salida[j++] = dato[i + 1];
                    if (j < largoMaximo) salida[j++] = dato[i + 2];
                }
                i += 5;
            }
            else
            {
                salida[j++] = dato[i++];
            }
        }
        return salida;
    }

    static String archivoRespuestas()
    {
        return System.getProperty("ibmi.respuestas", new java.io.File(System.getProperty("java.io.tmpdir"), "ibmi-respuestas.properties").getPath());
    }

    /** Lee el archivo de respuestas en cada llamada; si no existe, no hay respuestas (eco puro). */
    static Properties leerRespuestas()
    {
        Properties respuestas = new Properties();
        try (InputStreamReader lector = new InputStreamReader(new FileInputStream(archivoRespuestas()), StandardCharsets.UTF_8))
        {
            respuestas.load(lector);
        }
        catch (FileNotFoundException e)
        {
            // sin archivo: eco puro
        }
        catch (IOException e)
        {
            System.out.println("HostIBMi: no se pudo leer " + archivoRespuestas() + ": " + e);
        }
        return respuestas;
    }

    static int entero(byte[] b, int i)
    {
        return ((b[i] & 0xFF) << 24) | ((b[i + 1] & 0xFF) << 16) | ((b[i + 2] & 0xFF) << 8) | (b[i + 3] & 0xFF);
    }

    static int corto(byte[] b, int i)
    {
        return ((b[i] & 0xFF) << 8) | (b[i + 1] & 0xFF);
    }

    static void ponerEntero(byte[] b, int i, int n)
    {
        b[i] = (byte) (n >>> 24);
        b[i + 1] = (byte) (n >>> 16);
        b[i + 2] = (byte) (n >>> 8);
        b[i + 3] = (byte) n;
    }

    static void ponerCorto(byte[] b, int i, int n)
    {
        b[i] = (byte) (n >>> 8);
        b[i + 1] = (byte) n;
    }
}
