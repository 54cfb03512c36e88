package com.microchip.utils.odm;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class OrderedDataModelTest
{
    @Test
    void readsCategoriesChildrenValuesAndAttributes(@TempDir Path dir) throws Exception
    {
        Path file = dir.resolve("model.xml");
        Files.writeString(file,
            "<model>\n" +
            "  <State><Properties><Name> Main </Name><Count>12</Count><On>true</On></Properties></State>\n" +
            "  <MHGC>\n" +
            "    <Screen name=\"A\" index=\"3\" big=\"4294967296\" primary=\"true\"/>\n" +
            "    <Screen name=\"B\"><Empty></Empty></Screen>\n" +
            "  </MHGC>\n" +
            "</model>\n");

        OrderedDataModel model = new OrderedDataModel("model", file.toString());
        model.load();

        assertNull(model.getCategory("GAC"));
        DataNode props = model.getCategory("State").getFirstChildByName("Properties");
        assertEquals(" Main ", props.getChildValue("Name"));
        assertEquals(12, props.getChildIntegerValue("Count"));
        assertTrue(props.getChildBooleanValue("On"));
        assertNull(props.getChildIntegerValue("Missing"));

        DataNode mhgc = model.getCategory("MHGC");
        assertEquals(2, mhgc.getChildrenByName("Screen").size());
        assertNull(mhgc.getValue());
        DataNode a = mhgc.getFirstChildByName("Screen");
        assertEquals("A", a.getAttribute("name"));
        assertEquals(3, a.getIntegerAttribute("index"));
        assertEquals(4294967296L, a.getLongAttribute("big"));
        assertTrue(a.getBooleanAttribute("primary"));
        assertFalse(a.getBooleanAttribute("absent"));
        assertNull(a.getAttribute("absent"));
        assertEquals("", mhgc.getChildrenByName("Screen").get(1).getChildValue("Empty"));
    }

    @Test
    void copyIsDeep()
    {
        DataNode node = new DataNode("Properties");
        DataNode child = new DataNode("Name");
        child.setValue("x");
        node.addChild(child);

        DataNode copy = node.copy();
        child.setValue("y");
        node.addChild(new DataNode("Extra"));

        assertEquals("x", copy.getChildValue("Name"));
        assertEquals(1, copy.getChildCount());
    }
}
