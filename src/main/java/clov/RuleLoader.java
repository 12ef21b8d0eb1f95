package clov;

import android.content.Context;

import com.dranetix.av.lib.bean.AvInfo;
import com.dranetix.av.lib.bean.MalwareRule;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * The local hash rules shipped in assets/av_rules.txt, one rule a line:
 * hash|virusName|behaviors (comma separated)|English description|Chinese description.
 */
public class RuleLoader {

    public static List<MalwareRule> findRules(Context context, List<AvInfo> items) {
        Set<String> hashes = new HashSet<>();
        for (AvInfo i : items) {
            if (i != null && !StringUtil.isEmpty(i.hash)) {
                hashes.add(i.hash.toLowerCase(Locale.ENGLISH));
            }
        }
        List<MalwareRule> rules = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open("av_rules.txt"), "UTF-8"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.startsWith("#")) {
                    continue;
                }
                String[] parts = line.split("\\|", -1);
                if (parts.length < 5 || !hashes.contains(parts[0].trim().toLowerCase(Locale.ENGLISH))) {
                    continue;
                }
                MalwareRule rule = new MalwareRule();
                rule.hash = parts[0].trim();
                rule.virusName = parts[1];
                rule.behaviors = parts[2];
                rule.descriptionEn = parts[3];
                rule.descriptionZh = parts[4];
                rules.add(rule);
            }
        } catch (Exception e) {
            // no rules file: no rule matches
        }
        return rules;
    }
}
