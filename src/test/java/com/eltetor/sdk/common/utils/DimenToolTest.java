/*
 * Runs DimenTool's main on a throwaway module folder, named by DimenTool.modulename, that holds
 * one base dimens.xml and six empty smallest-width folders, then reads back the file written into
 * each folder. The teardown deletes the whole module tree after every test, so the next run starts
 * with no folder.
 */
package com.eltetor.sdk.common.utils;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.stream.Stream;

/** The desktop tool, run as a developer runs it from the folder that holds its module. */
public class DimenToolTest {
    /**
     * The path is relative, so the folder is made and removed in whatever working directory the
     * test JVM runs in.
     */
    private final File module = new File(DimenTool.modulename);

    @After
    public void tearDown() throws Exception {
        try (Stream<Path> files = Files.walk(module.toPath())) {
            // Reverse order puts each child path before its parent, so files are deleted before
            // their folders and each folder is empty when its turn comes.
            files.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
        }
    }

    @Test
    public void writesScaledDimensForEachSmallestWidth() throws Exception {
        File values = new File(module, "src/main/res/values");
        values.mkdirs();
        Files.write(new File(values, "dimens.xml").toPath(), ("<resources>\n"
                + "    <dimen name=\"margin\">20dp</dimen>\n</resources>\n").getBytes(StandardCharsets.UTF_8));

        String[] folders = {"sw320dp", "sw480dp", "sw600dp", "sw720dp", "sw800dp", "sw820dp"};
        for (String folder : folders) {
            // the tool writes into output folders that must already exist
            new File(module, "src/main/res/values-" + folder).mkdirs();
        }

        DimenTool.main(new String[0]);

        // Expected values for the base 20dp, in the same order as the folders: sw320dp gets 10,
        // and sw800dp and sw820dp both stay at 20.
        String[] values20 = {"10", "12", "15", "18", "20", "20"};
        for (int i = 0; i < folders.length; i++) {
            String written = new String(Files.readAllBytes(new File(module,
                    "src/main/res/values-" + folders[i] + "/dimens.xml").toPath()), StandardCharsets.UTF_8);
            // The expected text is the source file with only the number changed, followed by one
            // System.lineSeparator(), so the check holds on any OS.
            assertEquals("<resources>\n    <dimen name=\"margin\">" + values20[i] + "dp</dimen>\n</resources>\n"
                    + System.lineSeparator(), written);
        }
    }
}
