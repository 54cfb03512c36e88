package examplehost;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.microchip.mh3.generate.GenerateState;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The libaria generator run as the host runs it: the laid-out libaria.jar loaded through
 * Plugin.load (its widget plug-ins from plugins/libaria beside it), then one generation, on the
 * example design.
 */
class LibariaGenerateTest
{
    static final File PLUGIN = new File("target/host/plugins/libaria/libaria.jar");
    static final Path DESIGN = Path.of("../../002_microchip/src/main/resources/example/design.xml");

    @TempDir
    Path project;

    /** Captured standard error of the last run. */
    String err;

    @Test
    void designCodeCreatesTheDesignsLabel() throws Exception
    {
        GenerateState state = run(Files.readString(DESIGN));

        assertNotNull(state, err);
        Map<?, ?> values = (Map<?, ?>) state.values.get("aria_gfx_library");
        String screenFunctions = (String) values.get("ARIA_INIT_LOCAL_FUNCS");
        assertTrue(screenFunctions.contains("    TitleLabel = laLabelWidget_New();\n"), screenFunctions);
        assertTrue(screenFunctions.contains("    laLabelWidget_SetText(TitleLabel, laString_CreateFromID(string_Greeting));\n"), screenFunctions);
    }

    @Test
    void assetCodeHoldsTheImageData() throws Exception
    {
        assertNotNull(run(Files.readString(DESIGN)), err);

        Path folder = project.resolve("firmware/src/config/default/gfx/libaria");
        String header = Files.readString(folder.resolve("gfx_assets.h"));
        String source = Files.readString(folder.resolve("gfx_assets.c"));
        assertTrue(header.contains("extern const uint8_t logo_data[8];"), header);
        // The 2x2 red, green, blue, white image in RGB_565, low byte first.
        assertTrue(source.contains("const uint8_t logo_data[8] =\n{\n    0x00,0xF8,0xE0,0x07,0x1F,0x00,0xFF,0xFF\n};"), source);
    }

    @Test
    void aGlobalActionAndALayerBufferAtAnAddressGenerate() throws Exception
    {
        // as the designer exports a global action: no screen, no meta attribute
        String design = Files.readString(DESIGN)
                .replace("<Action type=\"template\" name=\"ShowFrame\"",
                        "<Action type=\"template\" name=\"SetLanguage\" targetName=\"Global Actions\" targetType=\"Context\""
                        + " actionName=\"Set String Language\" screenName=\"\"><Properties><Language>default</Language>"
                        + "</Properties></Action><Action type=\"template\" name=\"ShowFrame\"")
                .replaceFirst("<Buffer0CreateMethod>Auto<", "<Buffer0CreateMethod>Address<")
                .replaceFirst("<Buffer0Address>0<", "<Buffer0Address>A8000000<");

        GenerateState state = run(design);

        assertNotNull(state, err);
        Map<?, ?> values = (Map<?, ?>) state.values.get("aria_gfx_library");
        String events = (String) values.get("ARIA_EVENT_FUNCTIONS");
        assertTrue(events.contains("    laContext_SetStringLanguage(language_default);\n"), events);
        String screenFunctions = (String) values.get("ARIA_INIT_LOCAL_FUNCS");
        assertTrue(screenFunctions.contains("    laLayer_SetBufferAddress(layer0, 0, 0xA8000000);\n"), screenFunctions);
    }

    @Test
    void anImageInABinLocationWithoutAFileNameGoesToAFileOfTheLocationsName() throws Exception
    {
        String design = Files.readString(DESIGN)
                .replace("<GAC>", "<GAC><Locations><Location index=\"1\" name=\"extbin\" format=\"BIN\" offset=\"0\"/></Locations>")
                .replace("<Image name=\"logo\" location=\"0\"", "<Image name=\"logo\" location=\"1\"");

        assertNotNull(run(design), err);
        assertTrue(Files.exists(project.resolve("firmware/src/config/default/extbin.bin")), err);
    }

    @Test
    void aListsSelectionModeActionCallsWithTheModesConstant() throws Exception
    {
        String design = Files.readString(DESIGN)
                .replace("<Action type=\"template\" name=\"ShowFrame\"",
                        "<Action type=\"template\" name=\"PickMany\" targetName=\"Items\" targetType=\"ListWidget\""
                        + " actionName=\"Set Selection Mode\" screenName=\"MainScreen\"><Properties><SelectionMode>Multiple</SelectionMode>"
                        + "</Properties></Action><Action type=\"template\" name=\"ShowFrame\"")
                .replace("</RectangleWidget>", "</RectangleWidget><ListWidget><Properties><Name>Items</Name><Enabled>true</Enabled>"
                        + "<Visible>true</Visible><Position><X>20</X><Y>60</Y></Position><Size><Width>100</Width><Height>80</Height></Size>"
                        + "<AlphaEnable>false</AlphaEnable><AlphaAmount>255</AlphaAmount><Scheme>defaultScheme</Scheme>"
                        + "<LocalRedraw>false</LocalRedraw><BackgroundType>None</BackgroundType><BorderType>None</BorderType>"
                        + "<MarginLeft>4</MarginLeft><MarginTop>4</MarginTop><MarginRight>4</MarginRight><MarginBottom>4</MarginBottom>"
                        + "<SelectionMode>Single</SelectionMode><AllowEmpty>false</AllowEmpty><Alignment>Left</Alignment>"
                        + "<IconPosition>LeftOf</IconPosition><IconMargin>10</IconMargin><SelectionChangedEvent>false</SelectionChangedEvent>"
                        + "</Properties></ListWidget>");

        GenerateState state = run(design);

        assertNotNull(state, err);
        String events = (String) ((Map<?, ?>) state.values.get("aria_gfx_library")).get("ARIA_EVENT_FUNCTIONS");
        assertTrue(events.contains("laListWidget_SetSelectionMode((laListWidget*)Items, LA_LIST_WIDGET_SELECTION_MODE_MULTIPLE);"), events);
    }

    @Test
    void unknownWidgetTypeFailsValidation() throws Exception
    {
        String design = Files.readString(DESIGN).replace("RectangleWidget>", "SquareWidget>");

        assertNull(run(design));
        assertTrue(err.contains("Failed to parse UI data model."), err);
        assertTrue(err.contains("Unknown object type: SquareWidget"), err);
    }

    @Test
    void actionOnMissingWidgetFails() throws Exception
    {
        String design = Files.readString(DESIGN).replace("targetName=\"TitleLabel\"", "targetName=\"NoLabel\"");

        assertNull(run(design));
        assertTrue(err.contains("Target widget \"NoLabel\" does not exist."), err);
    }

    @Test
    void actionOnMissingScreenFails() throws Exception
    {
        String design = Files.readString(DESIGN).replace("targetName=\"InfoScreen\"", "targetName=\"NoScreen\"");

        assertNull(run(design));
        assertTrue(err.contains("Target screen \"NoScreen\" does not exist."), err);
    }

    @Test
    void actionWithMissingAssetFails() throws Exception
    {
        String design = Files.readString(DESIGN).replace("<String meta=\"stringAsset\">Greeting</String>",
                "<String meta=\"stringAsset\">Farewell</String>");

        assertNull(run(design));
        assertTrue(err.contains("Asset Type: \"String\" : Asset \"Farewell\" does not exist."), err);
    }

    /** Runs the example host on this design text, capturing standard error in err. */
    GenerateState run(String design) throws Exception
    {
        Path file = project.resolve("design.xml");
        Files.writeString(file, design);

        ByteArrayOutputStream captured = new ByteArrayOutputStream();
        PrintStream saved = System.err;
        System.setErr(new PrintStream(captured, true, StandardCharsets.UTF_8));
        try
        {
            return ExampleHost.run(PLUGIN, file.toFile(), project.toFile(), "default");
        }
        finally
        {
            System.setErr(saved);
            err = captured.toString(StandardCharsets.UTF_8);
        }
    }
}
