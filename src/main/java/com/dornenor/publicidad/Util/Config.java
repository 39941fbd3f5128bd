/*
 * Holds the advertising API's base address and timeout, and builds random sample ads for testing.
 * getMiniAnunciosPruebas creates the requested number of small ads. Each one gets a random icon,
 * two contact descriptions and a full ad that getAnuncio builds from that same icon. getAnuncio in
 * turn fills in four descriptions, five social entries and eight products. Every random pick uses
 * a new Random, so the output differs between calls and between runs.
 */
package com.dornenor.publicidad.Util;

import com.dornenor.publicidad.Objetos.Anuncio;
import com.dornenor.publicidad.Objetos.Descripcion;
import com.dornenor.publicidad.Objetos.MiniAnuncio;
import com.dornenor.publicidad.Objetos.Producto;
import com.dornenor.publicidad.Objetos.RedSocial;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;

public class Config {

    /**
     * Not final, so other code can reassign the base address at run time, unlike the constants
     * below it.
     */
    public static String RAIZ_API = "https://publicidadapi.demoagro.example/api/";
    public static final boolean TENEMOS_API = true;

    public static final long TIMEOUT = 10;

    /**
     * Returns cantidad small ads with ids 0 to cantidad-1. A count of zero or less skips the loop
     * and returns an empty list.
     */
    public static ArrayList<MiniAnuncio> getMiniAnunciosPruebas(int cantidad) {
        ArrayList<MiniAnuncio> miniAnuncios = new ArrayList<>();
        for (int i = 0; i < cantidad; i++) {
            MiniAnuncio miniAnuncio = new MiniAnuncio();
            miniAnuncio.setId(i);
            // The linked big-ad id is i*100, so ad 3 points to 300. The attached Anuncio built
            // below always has id 1 whatever this value is.
            miniAnuncio.setIdAnuncioGrande(i * 100);
            miniAnuncio.setNombreEmpresa("Nombre empresa " + String.valueOf(i));
            miniAnuncio.setColorNombreEmpresa("#000000");
            // Alternates by parity: even indexes give 0 and odd indexes give 1.
            miniAnuncio.setSituacionIcono(i % 2);
            // Cycles through templates 1 to 4: i=0 gives 1, i=3 gives 4, and i=4 wraps back to 1.
            miniAnuncio.setTipoPlantilla((i % 4) + 1);
            // The icon is drawn once and handed to both the small ad and its nested full ad, so
            // the two show the same image.
            String urlIcono = getUrlIconoEjemplo();
            miniAnuncio.setUrlIcono(urlIcono);
            // Passing the index as a prefix makes each ad's description texts differ from the
            // others.
            miniAnuncio.setDescripciones(getListaDescripcionesMiniEjemplo(String.valueOf(i)));
            miniAnuncio.setAnuncio(getAnuncio(urlIcono));
            miniAnuncios.add(miniAnuncio);
        }
        return miniAnuncios;
    }

    /**
     * Picks one of six fixed image addresses with equal chance; the list is rebuilt on every call.
     */
    private static String getUrlIconoEjemplo() {
        ArrayList<String> iconos = new ArrayList<>(Arrays.asList(
                "https://d500.epimg.net/cincodias/imagenes/2015/05/08/pyme/1431098283_691735_1431098420_noticia_normal.jpg",
                "https://es.freelogodesign.org/Content/img/logo-ex-2.png",
                "https://data1.logaster.com/image/logo/1/mosa-ke-9853-240.png",
                "https://www.logaster.com.es/image/logo/1/made-goods-14757-240.png",
                "http://latammeetings.com/wp-content/uploads/2018/07/marcaguatemala.png",
                "http://darnlinks.info/wp-content/uploads/2018/12/free-logo-designers-web-design-agency-logo-design-templatesbox.jpg"
        ));
        Random rand = new Random();
        return iconos.get(rand.nextInt(iconos.size()));
    }

    /**
     * Builds two descriptions of types 1 and 2, a phone line and an address line, each starting
     * with the given index and coloured black.
     */
    private static ArrayList<Descripcion> getListaDescripcionesMiniEjemplo(String index) {
        ArrayList<Descripcion> descripcions = new ArrayList<>();
        descripcions.add(new Descripcion(
                1,
                index + " +34 900000000",
                "#000000"
        ));
        descripcions.add(new Descripcion(
                2,
                index + " Dirección de pruebas, nº 36 - 6ºE, 24195, León, León, España",
                "#000000"
        ));

        return descripcions;
    }

    /**
     * Builds four descriptions for the full ad. They are added in type order 1, 2, 4, 3, and only
     * the last one, the web address, has no index prefix.
     */
    private static ArrayList<Descripcion> getListaDescripcionesEjemplo(String index) {
        ArrayList<Descripcion> descripcions = new ArrayList<>();
        descripcions.add(new Descripcion(
                1,
                index + " +34 900000000",
                "#000000"
        ));
        descripcions.add(new Descripcion(
                2,
                index + " Dirección de pruebas, nº 36 - 6ºE, 24195, León, León, España",
                "#000000"
        ));
        descripcions.add(new Descripcion(
                4,
                index + "info@demoagro.example",
                "#000000"
        ));
        descripcions.add(new Descripcion(
                3,
                "http://www.demoagro.example/",
                "#000000"
        ));
        return descripcions;
    }

    /**
     * Five social entries with types 1 to 5, each with a fixed handle and black colour. No index
     * is applied, so every full ad gets the same five.
     */
    private static ArrayList<RedSocial> getListaRedesEjemplo() {
        ArrayList<RedSocial> redes = new ArrayList<>();
        redes.add(new RedSocial(
                1,
                "DemoagroOficial",
                "#000000"
        ));
        redes.add(new RedSocial(
                2,
                "@Demoagro",
                "#000000"
        ));
        redes.add(new RedSocial(
                3,
                "demoagro_oficial",
                "#000000"
        ));
        redes.add(new RedSocial(
                4,
                "+34666666666",
                "#000000"
        ));
        redes.add(new RedSocial(
                5,
                "ingo@demoagro.example",
                "#000000"
        ));
        return redes;
    }

    public static Anuncio getAnuncio(String icono) {
        Anuncio anuncio = new Anuncio();
        anuncio.setId(1L);
        Random rand = new Random();
        // nextInt(4) yields 0 to 3, so the type falls in 5 to 8; a draw of 2 gives type 7. The
        // same number becomes the prefix of the descriptions below.
        int tipo = rand.nextInt(4) + 5;
        anuncio.setTipo(tipo);
        anuncio.setNombreEmpresa("DEMOAGRO");
        anuncio.setTextoCorto("Este es un texto corte de ejemplo para poder probar el funcionamiento de esta librería. Su principal funcionalidad es la de ofrece un servicio" +
                "de publicidad al resto de apps de DEMOAGRO");
        anuncio.setUrlIcono(icono);
        anuncio.setUrlMaps("https://mapas.example/captura-mapa.jpg");
        anuncio.setDescripciones(getListaDescripcionesEjemplo(String.valueOf(tipo)));
        anuncio.setRedesSociales(getListaRedesEjemplo());
        anuncio.setProductos(getListaProductos(8));
        return anuncio;
    }

    /**
     * Builds cantidad products with ids from 0 upward. The price is i*150 with a euro sign, so i=0
     * gives "0€" and i=2 gives "300€".
     */
    private static ArrayList<Producto> getListaProductos(int cantidad) {
        ArrayList<Producto> productos = new ArrayList<>();
        for(int i = 0; i < cantidad; i++) {
            Producto producto = new Producto();
            producto.setId(i);
            producto.setNombre("NOMBRE PRODUCTO");
            producto.setDescripcion("Lorem ipsum dolor sit amet, consectetur adipiscing elit. Donec vestibulum vestibulum urna, sed feugiat risus bibendum id. In lectus arcu, placerat vitae vulputate a, rhoncus et erat. Nunc lorem sem, dapibus at magna sed, gravida feugiat arcu. Vestibulum rutrum accumsan dui, vel euismod magna faucibus at. Phasellus varius eget arcu ac eleifend. Praesent sed cursus velit. Vivamus pulvinar placerat malesuada. Suspendisse id vulputate velit. Ut lacus sapien, tempor a magna quis, efficitur sagittis enim.");
            producto.setPrecio(String.valueOf(i * 150) + "€");
            // The image and the link are drawn in separate calls, so a product's picture and its
            // link can come from different entries.
            producto.setUrlImagen(getUrlsProductoAleatoria(1));
            producto.setUrl(getUrlsProductoAleatoria(0));
            productos.add(producto);
        }
        return productos;
    }

    // opcion 0: url del producto; cualquier otro valor: url de la imagen
    private static String getUrlsProductoAleatoria(int opcion) {
        // The two lists are parallel: entry k of urls and entry k of urlsImagenes describe the
        // same item. Each call still draws its own index, so that pairing is not carried over to
        // the caller.
        ArrayList<String> urls = new ArrayList<>();
        ArrayList<String> urlsImagenes = new ArrayList<>();
        urls.add("https://www.amazon.es/Bburago-T7000-Tractor-Holland-18-44065/dp/B06XKW3DWK/ref=sr_1_10?s=toys&ie=UTF8&qid=1553592815&sr=1-10&keywords=tractor");
        urlsImagenes.add("https://images-na.ssl-images-amazon.com/images/I/71GVnF67TjL._SL1500_.jpg");
        urls.add("https://www.amazon.es/Bruder-Tractor-MASSEY-FERGUSON-7480/dp/B000296KUS/ref=sr_1_30?s=toys&ie=UTF8&qid=1553592815&sr=1-30&keywords=tractor");
        urlsImagenes.add("https://images-na.ssl-images-amazon.com/images/I/81F3i18e2JL._SL1500_.jpg");
        urls.add("https://www.amazon.es/Peg-Perego-OR0047-el%C3%A9ctrico-remolque/dp/B003R9JA02/ref=sr_1_33?s=toys&ie=UTF8&qid=1553593096&sr=1-33&keywords=tractor");
        urlsImagenes.add("https://images-na.ssl-images-amazon.com/images/I/61Fiil-4JsL._SL1024_.jpg");
        if (opcion == 0) {
            Random rand = new Random();
            return urls.get(rand.nextInt(urls.size()));
        } else {
            Random rand = new Random();
            return urlsImagenes.get(rand.nextInt(urlsImagenes.size()));
        }
    }
}
