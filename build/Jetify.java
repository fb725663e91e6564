import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Collections;

/**
 * Rewrites the support-library references of the AARs named on the command line to AndroidX, in
 * place (SmartRefreshLayout 2.x is published against the support library).
 */
public class Jetify {
    public static void main(String[] args) throws Exception {
        Processor processor = Processor.Companion.createProcessor3(
                ConfigParser.INSTANCE.loadDefaultConfig(), false, false, true, false, false, null);
        for (String name : args) {
            File from = new File(name);
            File to = new File(name + ".jetified");
            processor.transform2(Collections.singleton(new FileMapping(from, to)), true, false);
            Files.move(to.toPath(), from.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
    }
}
