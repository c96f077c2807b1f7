/*
 * Builds a Person root object with name fields and two address entries in its Adresse collection.
 * It encodes the object to a string with Wrapper and decodes that string into a new root object.
 * The decoded object is then printed twice, first as serialized UTF-8 XML and then through its
 * toString.
 */
package test;

import emds.orchestra.data.OrchestraCollection;
import emds.orchestra.data.OrchestraDataObject;
import emds.orchestra.data.OrchestraObjectFactory;
import emds.orchestra.data.OrchestraRootObject;
import emds.orchestra.data.Wrapper;
import emds.orchestra.data.XMLHelper;
import emds.orchestra.data.except.OrchestraException;

import java.io.IOException;

import org.xml.sax.SAXException;

public class Tester
{
    public static void main(String[] args) throws IOException,
            SAXException, OrchestraException
    {       
        OrchestraRootObject data = OrchestraObjectFactory.createObject("Person");
        data.getSimpleField("Name").setValue("Mustermann");
        data.getSimpleField("Vorname").setValue("Max");
        OrchestraCollection adressen = data.getCollection("Adresse");
        OrchestraDataObject adresse = adressen.addObject();
        adresse.getSimpleField("Strasse").setValue("Musterstr.");
        adresse.getSimpleField("NR").setValue("3");
        adresse.getSimpleField("Plz").setValue("12345");
        adresse.getSimpleField("Ort").setValue("Musterstadt");
        // adresse now points to the second entry returned by addObject; both entries share the
        // same Plz and Ort.
        adresse = adressen.addObject();
        adresse.getSimpleField("Strasse").setValue("Beispielweg");
        adresse.getSimpleField("NR").setValue("2");
        adresse.getSimpleField("Plz").setValue("12345");
        adresse.getSimpleField("Ort").setValue("Musterstadt");
        
        // Everything printed below comes from the decoded object, not from data.
        String dataObject = Wrapper.encodeMessage(data);
        OrchestraRootObject dataNeu = Wrapper.decodeMessage(dataObject);
        
        System.out.println(XMLHelper.serialize(dataNeu.getDocument(), "UTF-8", false));
        System.out.println(dataNeu);
           
    }

}
