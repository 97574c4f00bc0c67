/*
 * Tests the perfect-number printers of CalculadorDiversoDeNumerosPerfectos by capturing what each
 * one prints to System.out and comparing it line by line. salida temporarily redirects System.out
 * to an in-memory UTF-8 buffer, and lineas splits the captured text into lines. For the BigInteger
 * variants, the expected rows are built from 2^(ro-1)*(2^ro-1), and the time columns are dropped,
 * so only exponent, digit count and value are compared.
 */
package edu.velvovex.gbg.docencia.perfectos;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

/**
 * Pruebas de {@link CalculadorDiversoDeNumerosPerfectos}: cada método se comprueba por lo que imprime.
 */
public class CalculadorDiversoDeNumerosPerfectosTest {

    // exponentes ro con 2^ro-1 primo, hasta 127
    private static final int[] ROS_PRIMOS_HASTA_127 = {2, 3, 5, 7, 13, 17, 19, 31, 61, 89, 107, 127};

    /**
     * The fifth perfect number, 33550336, is above 10000, so only these four qualify.
     */
    private static final List<String> PERFECTOS_HASTA_10000 = Arrays.asList("6", "28", "496", "8128");

    @Test
    public void naifImprimeLosPerfectosHasta10000() {
        assertEquals(PERFECTOS_HASTA_10000, lineas(() -> CalculadorDiversoDeNumerosPerfectos.perfectosNaif(10000)));
    }

    @Test
    public void mejorImprimeLosPerfectosHasta10000() {
        assertEquals(PERFECTOS_HASTA_10000, lineas(() -> CalculadorDiversoDeNumerosPerfectos.perfectosMejor(10000)));
    }

    @Test
    public void porDebajoDe6NoSeImprimeNadaNiSiquieraEl1() {
        assertEquals("", salida(() -> CalculadorDiversoDeNumerosPerfectos.perfectosNaif(5)));
        assertEquals("", salida(() -> CalculadorDiversoDeNumerosPerfectos.perfectosMejor(5)));
    }

    @Test
    public void buenoImprimeLosOchoPerfectosQueCabenEnUnLong() {
        // These come from the exponents up to 31; the next exponent, 61, gives a perfect number
        // too large for a long.
        assertEquals(Arrays.asList("6", "28", "496", "8128", "33550336", "8589869056", "137438691328",
                "2305843008139952128"), lineas(() -> CalculadorDiversoDeNumerosPerfectos.perfectosBueno(32)));
    }

    @Test
    public void bigImprimeCertezaCabeceraYLosPerfectosEnOrden() {
        List<String> lineas = lineas(() -> CalculadorDiversoDeNumerosPerfectos.perfectosBig(127, 8));
        // 1/2^8 is 0.00390625, so the certainty printed is 1 - 0.00390625 = 0.99609375.
        assertEquals("Certeza de primalidad: 1-1/2^8 = 0.99609375", lineas.get(0));
        assertEquals("       t(seg.)      ro  long. perfecto", lineas.get(1));
        assertEquals(filasEsperadas(), sinTiempo(lineas.subList(2, lineas.size())));
    }

    @Test
    public void bigThreadedTerminaTodasLasTareasAntesDeVolver() {
        List<String> lineas = lineas(() -> CalculadorDiversoDeNumerosPerfectos.perfectosBigThreaded(127, 8, 2));
        assertEquals("Ejecutando con 2 hilos", lineas.get(0));
        // The first three lines are skipped as headers; tasks may finish in any order, so both
        // lists are sorted before comparing.
        List<String> filas = sinTiempo(lineas.subList(3, lineas.size()));
        List<String> esperadas = filasEsperadas();
        Collections.sort(filas);
        Collections.sort(esperadas);
        assertEquals(esperadas, filas);
    }

    // "ro long. perfecto" para cada ro, con el perfecto 2^(ro-1)*(2^ro-1)
    private static List<String> filasEsperadas() {
        List<String> filas = new ArrayList<>();
        for (int ro : ROS_PRIMOS_HASTA_127) {
            // For example, ro=5 gives 16*31 = 496, so its row is "5 3 496".
            String perfecto = BigInteger.ONE.shiftLeft(ro - 1)
                    .multiply(BigInteger.ONE.shiftLeft(ro).subtract(BigInteger.ONE)).toString();
            filas.add(ro + " " + perfecto.length() + " " + perfecto);
        }
        return filas;
    }

    // quita las columnas de tiempo ("t seg.") de cada fila impresa
    private static List<String> sinTiempo(List<String> filas) {
        List<String> resultado = new ArrayList<>();
        for (String fila : filas) {
            String[] columnas = fila.trim().split("\\s+");
            // After trimming and splitting on whitespace, the first two tokens are the time, so
            // tokens 2 to 4 are ro, length and perfect number.
            resultado.add(columnas[2] + " " + columnas[3] + " " + columnas[4]);
        }
        return resultado;
    }

    private static List<String> lineas(Runnable llamada) {
        // \R matches any line break, including \r\n; empty output yields a single empty string.
        return Arrays.asList(salida(llamada).split("\\R"));
    }

    // lo que la llamada imprime en System.out, que se restaura al terminar
    private static String salida(Runnable llamada) {
        PrintStream original = System.out;
        ByteArrayOutputStream capturada = new ByteArrayOutputStream();
        // Output is written in UTF-8 and decoded with UTF-8 below, so both ends use the same
        // charset.
        System.setOut(new PrintStream(capturada, true, StandardCharsets.UTF_8));
        try {
            llamada.run();
        } finally {
            System.setOut(original);
        }
        return capturada.toString(StandardCharsets.UTF_8);
    }
}
