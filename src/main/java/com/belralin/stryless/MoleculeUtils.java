/*
 * Wraps CDK chemistry calls. The readSdf overloads funnel a string or bytes into one InputStream
 * loop that collects records from a lenient SDF reader. prepare strips hydrogens and then computes
 * 2D coordinates. toSvg renders a molecule as an SVG string. Checked CDK and IO exceptions are
 * rethrown as RuntimeException.
 */
package com.belralin.stryless;

import com.belralin.util.Streams;

import java.awt.Color;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.openscience.cdk.depict.DepictionGenerator;
import org.openscience.cdk.exception.CDKException;
import org.openscience.cdk.interfaces.IAtomContainer;
import org.openscience.cdk.io.IChemObjectReader;
import org.openscience.cdk.io.IChemObjectReaderErrorHandler;
import org.openscience.cdk.io.iterator.IteratingSDFReader;
import org.openscience.cdk.layout.StructureDiagramGenerator;
import org.openscience.cdk.renderer.SymbolVisibility;
import org.openscience.cdk.renderer.color.UniColor;
import org.openscience.cdk.renderer.generators.standard.StandardGenerator;
import org.openscience.cdk.silent.SilentChemObjectBuilder;
import org.openscience.cdk.tools.manipulator.AtomContainerManipulator;

public class MoleculeUtils {
    private static final Logger logger = Logger.getLogger(MoleculeUtils.class.getName());

    /**
     * Symbol visibility hides the labels of terminal carbons. When coloredAtoms is false, UniColor
     * paints every atom black, and showTitle adds the molecule's title. Each with-call returns a
     * new generator, which is why the result is reassigned each time.
     */
    public static String toSvg(IAtomContainer mol, boolean showTitle, boolean coloredAtoms) {
        try {

            DepictionGenerator depictionGenerator = new DepictionGenerator()
                    .withParam(StandardGenerator.Visibility.class,
                            SymbolVisibility.iupacRecommendationsWithoutTerminalCarbon());

            if (coloredAtoms) {
                depictionGenerator = depictionGenerator.withAtomColors();
            } else {
                depictionGenerator = depictionGenerator.withAtomColors(new UniColor(Color.BLACK));
            }

            if (showTitle) {
                depictionGenerator = depictionGenerator.withMolTitle();
            }

            return depictionGenerator.depict(mol).toSvgStr();

        } catch (CDKException e) {
            throw new RuntimeException(e);
        }
    }


    /**
     * Encodes the text as UTF-8 bytes and reads it through the byte-array overload.
     */
    public static List<IAtomContainer> readSdf(String sdf) {
        return readSdf(Streams.encode(sdf, StandardCharsets.UTF_8));
    }

    public static List<IAtomContainer> readSdf(byte[] sdf) {
        return readSdf(new ByteArrayInputStream(sdf));
    }

    /**
     * Try-with-resources closes the reader when the loop ends, and an IOException from that close
     * is rethrown unchecked. Empty input yields an empty list.
     */
    public static List<IAtomContainer> readSdf(InputStream in) {

        try {
            List<IAtomContainer> mols = new ArrayList<>();

            try (IteratingSDFReader reader = createSdfReader(in)) {
                while (reader.hasNext()) {
                    mols.add(reader.next());
                }
            }

            return mols;
        } catch (IOException e) {
            throw new RuntimeException(e);
        }

    }

    public static IAtomContainer removeHydrogens(IAtomContainer mol) {
        return AtomContainerManipulator.removeHydrogens(mol);
    }

    /**
     * Hydrogens are removed first, so the layout is computed on the stripped molecule.
     */
    public static IAtomContainer prepare(IAtomContainer mol) {
        return generateCoordinates(removeHydrogens(mol));
    }

    /**
     * StructureDiagramGenerator assigns 2D coordinates to the molecule given to setMolecule, and
     * getMolecule returns the laid-out result.
     */
    public static IAtomContainer generateCoordinates(IAtomContainer mol) {
        try {
            StructureDiagramGenerator g = new StructureDiagramGenerator();
            g.setMolecule(mol);
            g.generateCoordinates();
            return g.getMolecule();
        } catch (CDKException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * RELAXED mode combined with setSkip(true) makes the reader skip malformed records instead of
     * aborting the whole file, and every reported error is logged as a warning by the handler
     * below.
     */
    public static IteratingSDFReader createSdfReader(InputStream in) {
        IteratingSDFReader reader = new IteratingSDFReader(in, SilentChemObjectBuilder.getInstance());
        reader.setReaderMode(IChemObjectReader.Mode.RELAXED);
        reader.setSkip(true);
        reader.setErrorHandler(new IChemObjectReaderErrorHandler() {
            @Override
            public void handleError(String message, int row, int colStart, int colEnd, Exception exception) {
                logger.log(Level.WARNING, "**************** SDF reader error: " + message + ", row=" + row + ", colStart=" + colStart + ", colEnd=" + colEnd + ", exception=" + exception);
            }

            // The shorter overloads delegate to the five-argument form, passing -1 for positions
            // they do not know and null for a missing exception.
            @Override
            public void handleError(String message, int row, int colStart, int colEnd) {
                this.handleError(message, row, colStart, colEnd, null);
            }

            @Override
            public void handleError(String message, Exception exception) {
                this.handleError(message, -1, -1, -1, exception);
            }

            @Override
            public void handleError(String message) {
                this.handleError(message, -1, -1, -1, null);
            }
        });

        return reader;
    }

}
